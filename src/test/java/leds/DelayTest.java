/*
 * Checks a pin frame's DELAY feature through the texts on screen, using Usuario's helpers on one
 * program started once per class. Each test configures one-second cycles and answers DELAY's
 * dialog with a time a few seconds ahead. It then confirms or cancels and polls the DELAY button's
 * colour, the labels beside their captions and the pin, where high means off.
 */
package leds;

import static leds.Usuario.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.Window;
import java.time.Duration;
import java.time.LocalTime;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class DelayTest {

	@BeforeAll
	static void inicio() {
		arranca();
	}

	/** Configures 1-second cycles, then answers DELAY's dialog with a time some seconds from now. */
	static LocalTime pideDelay(Window marco, int segundos) {
		// The seven fields are on-time hours, minutes and seconds, off-time hours, minutes and
		// seconds, and cycles. So this asks for one second on, one off and two cycles, as
		// MarcoTest's config check shows.
		configura(marco, "0", "0", "1", "0", "0", "1", "2");
		// Nanoseconds are dropped so the result equals START TIME parsed back: 10:00:00.7 plus 3
		// seconds gives 10:00:03.
		LocalTime hora = LocalTime.now().plusSeconds(segundos).withNano(0);
		pulsa(boton(marco, "DELAY"));
		responde("DELAY", "OK", "" + hora.getHour(), "" + hora.getMinute(), "" + hora.getSecond());
		return hora;
	}

	@Test
	void delayArrancaLosCiclosALaHora() {
		Window marco = abre("GPIO_1", "Delay");
		LocalTime hora = pideDelay(marco, 3);
		responde("CONFIRM", "OK");
		AbstractButton delay = boton(marco, "DELAY");
		espera(() -> Color.GREEN.equals(delay.getBackground()) && boton(marco, "ABORT").isEnabled());
		assertEquals(hora, LocalTime.parse(((JLabel) junto(marco, "START TIME")).getText()));
		assertTrue(GPIO.GPIO_1.isHigh());
		espera(GPIO.GPIO_1::isLow);
		assertFalse(LocalTime.now().isBefore(hora));
		JLabel ciclo = junto(marco, "CURRENT CYCLE");
		espera(() -> ciclo.getText().equals("0001 "));
		cierra(marco);
	}

	/** The event thread is held over the target second, as UPDATE TIME's script can hold it. */
	@Test
	void arrancaAunqueNingunTickCaigaEnLaHora() throws Exception {
		Window marco = abre("GPIO_2", "Salto");
		LocalTime hora = pideDelay(marco, 4);
		responde("CONFIRM", "OK");
		AbstractButton delay = boton(marco, "DELAY");
		espera(() -> Color.GREEN.equals(delay.getBackground()));
		// Blocks the event thread from now until 1.5 s past the target, and the pin must still go
		// low once the thread is released.
		SwingUtilities.invokeAndWait(() -> duerme(Duration.between(LocalTime.now(), hora).toMillis() + 1500));
		espera(GPIO.GPIO_2::isLow);
		cierra(marco);
	}

	@Test
	void otraHoraTrasCancelarConfirmArmaLaNueva() {
		Window marco = abre("GPIO_2", "Otra");
		pideDelay(marco, 600);
		// Cancelling CONFIRM brings DELAY's dialog back, so a second time is answered without
		// pressing the button again.
		responde("CONFIRM", "Cancel");
		LocalTime otra = LocalTime.now().plusSeconds(900).withNano(0);
		responde("DELAY", "OK", "" + otra.getHour(), "" + otra.getMinute(), "" + otra.getSecond());
		responde("CONFIRM", "OK");
		AbstractButton delay = boton(marco, "DELAY");
		espera(() -> Color.GREEN.equals(delay.getBackground()));
		assertEquals(otra, LocalTime.parse(((JLabel) junto(marco, "START TIME")).getText()));
		cierra(marco);
	}

	@Test
	void abortMientrasEsperaNoArrancaNada() {
		Window marco = abre("GPIO_3", "Espera");
		pideDelay(marco, 2);
		responde("CONFIRM", "OK");
		AbstractButton delay = boton(marco, "DELAY");
		espera(() -> Color.GREEN.equals(delay.getBackground()));
		pulsa(boton(marco, "ABORT"));
		espera(() -> conTexto(marco, "ABORTED") != null);
		assertNotEquals(Color.GREEN, delay.getBackground());
		JLabel ciclo = junto(marco, "CURRENT CYCLE");
		// 3.5 s runs past the 2-second target, so the aborted delay never fired.
		sigue(() -> GPIO.GPIO_3.isHigh() && ciclo.getText().isEmpty(), 3500);
		cierra(marco);
	}

}
