/*
 * Checks a pin frame opened from MAIN, through on-screen texts and GPIO pin levels. It covers the
 * frame's title and MAIN's button, the once-a-second clock, ON/OFF and CONFIG. validation. It also
 * covers the START, ABORT and close paths of a cycle run. Low means lit and high means off, and
 * each test closes its frame at the end.
 */
package leds;

import static leds.Usuario.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.Component;
import java.awt.Window;
import java.time.Duration;
import java.time.LocalTime;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.AbstractButton;
import javax.swing.JLabel;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class MarcoTest {

	@BeforeAll
	static void inicio() {
		arranca();
	}

	@Test
	void cadaPinAbreUnMarcoConElNombre() {
		Window marco = abre("GPIO_1", "Ana");
		// MAIN's pin button stays disabled while that pin's frame is open.
		assertFalse(boton(principal, "GPIO_1").isEnabled());
		cierra(marco);
		espera(boton(principal, "GPIO_1")::isEnabled);
		pulsa(boton(principal, "GPIO_1"));
		responde("YOUR NAME", "OK", "");
		// An empty name gives the **ANONYMOUS** title, and runs of spaces are collapsed so the
		// padding does not matter.
		cierra(ventana(t -> t.replaceAll(" +", " ").equals("**ANONYMOUS** GPIO_1")));
		espera(boton(principal, "GPIO_1")::isEnabled);
	}

	@Test
	void elRelojMuestraLaHoraCadaSegundo() {
		Window marco = abre("GPIO_2", "Reloj");
		JLabel reloj = junto(marco, "SYSTEM TIME");
		for (int i = 0; i < 2; i++) {
			String antes = reloj.getText();
			espera(() -> !reloj.getText().equals(antes));
		}
		long atraso = Duration.between(LocalTime.parse(reloj.getText()), LocalTime.now()).getSeconds();
		// floorMod covers a midnight wrap: a label of 23:59:59 read at 00:00:01 gives -86398,
		// which becomes 2.
		assertTrue(Math.floorMod(atraso, 86400) <= 2, reloj.getText());
		cierra(marco);
	}

	@Test
	void onOffEnciendeYApagaSuPin() {
		Window marco = abre("GPIO_3", "Luz");
		Component piloto = junto(marco, "ON/OFF");
		pulsa(boton(marco, "ON/OFF"));
		// The component right after the ON/OFF button is its indicator, white while the pin is
		// low.
		espera(() -> GPIO.GPIO_3.isLow() && Color.WHITE.equals(piloto.getBackground()));
		assertTrue(GPIO.GPIO_1.isHigh() && GPIO.GPIO_2.isHigh());
		pulsa(boton(marco, "ON/OFF"));
		espera(() -> GPIO.GPIO_3.isHigh() && Color.BLACK.equals(piloto.getBackground()));
		cierra(marco);
	}

	@Test
	void configRechazaLoQueNoValeYMuestraLoQueSi() throws Exception {
		Window marco = abre("GPIO_1", "Config");
		AbstractButton start = boton(marco, "START");
		// Each row pairs with the message at the same index. An all-empty on-time counts as zero,
		// and a non-number fails the whole form.
		String[][] malos = { { "0", "0", "1", "0", "0", "1", "0" }, { "", "", "", "0", "0", "1", "2" },
				{ "0", "0", "1", "0", "0", "0", "2" }, { "0", "0", "1", "0", "0", "1", "dos" } };
		String[] errores = { "the cycles field can not be zero", "the light time on can not be zero",
				"the light time off can not be zero", "you must use numbers in the fields" };
		for (int i = 0; i < malos.length; i++) {
			configura(marco, malos[i]);
			assertEquals(errores[i], aceptaTodos("ERROR").get(0));
			assertFalse(start.isEnabled());
		}
		pulsa(boton(marco, "CONFIG."));
		responde("CONFIG.", "Cancel");
		// Cancel reports its own error and leaves START disabled.
		assertEquals(List.of("canceled dialog box"), aceptaTodos("ERROR"));
		assertFalse(start.isEnabled());

		// Empty fields read as zero, so this is one second on, one off and two cycles.
		configura(marco, "", "0", "1", "0", "", "1", "2");
		assertEquals(List.of(), aceptaTodos("ERROR"));
		assertEquals("00:00:01", ((JLabel) junto(marco, "LIGHT ON")).getText());
		assertEquals("00:00:01", ((JLabel) junto(marco, "LIGHT OFF")).getText());
		assertEquals("0002 ", ((JLabel) junto(marco, "CYCLES")).getText());
		assertTrue(start.isEnabled() && boton(marco, "DELAY").isEnabled());
		cierra(marco);
	}

	@Test
	void startCuentaLosCiclosYTerminaApagado() {
		Window marco = abre("GPIO_2", "Ciclos");
		configura(marco, "0", "0", "1", "0", "0", "1", "2");
		JLabel titulo = (JLabel) componente(marco, "CURRENT CYCLE");
		JLabel ciclo = junto(marco, "CURRENT CYCLE");
		// Copy-on-write, because the listener adds on the event thread while this thread reads.
		List<String> cuentas = new CopyOnWriteArrayList<>();
		ciclo.addPropertyChangeListener("text", e -> cuentas.add((String) e.getNewValue()));
		pulsa(boton(marco, "START"));
		espera(GPIO.GPIO_2::isLow);
		espera(() -> titulo.getText().equals("END TIME"));
		// Each count is seen from zero. After the last one, the value becomes a time and its
		// caption becomes END TIME.
		assertEquals(List.of("0000 ", "0001 ", "0002 "), cuentas.subList(0, 3));
		assertTrue(ciclo.getText().matches("\\d\\d:\\d\\d:\\d\\d"), ciclo.getText());
		assertTrue(GPIO.GPIO_2.isHigh());
		assertTrue(boton(marco, "CONFIG.").isEnabled() && boton(marco, "ON/OFF").isEnabled());
		cierra(marco);
	}

	@Test
	void abortParaLaCorrida() {
		Window marco = abre("GPIO_3", "Abort");
		configura(marco, "0", "0", "1", "0", "0", "1", "5");
		JLabel ciclo = junto(marco, "CURRENT CYCLE");
		pulsa(boton(marco, "START"));
		espera(GPIO.GPIO_3::isLow);
		pulsa(boton(marco, "ABORT"));
		espera(() -> conTexto(marco, "ABORTED") != null);
		String cuenta = ciclo.getText();
		// With five cycles the run was still going, so for 2.5 s the pin must stay high and the
		// count frozen.
		sigue(() -> GPIO.GPIO_3.isHigh() && ciclo.getText().equals(cuenta), 2500);
		assertTrue(boton(marco, "CONFIG.").isEnabled());
		cierra(marco);
	}

	@Test
	void cerrarElMarcoParaLaCorridaYApaga() {
		Window marco = abre("GPIO_1", "Cierre");
		configura(marco, "0", "0", "1", "0", "0", "1", "5");
		pulsa(boton(marco, "START"));
		espera(GPIO.GPIO_1::isLow);
		cierra(marco);
		espera(boton(principal, "GPIO_1")::isEnabled);
		// Closing mid-run frees MAIN's button and keeps the pin off.
		sigue(GPIO.GPIO_1::isHigh, 2500);
	}

}
