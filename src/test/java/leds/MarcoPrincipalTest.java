/*
 * Checks MAIN: its buttons and all-off pins at start, and what Cancel and OK do on closing. Also
 * checks that UPDATE TIME writes one clock line only after both of its dialogs are confirmed.
 */
package leds;

import static leds.Usuario.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Window;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class MarcoPrincipalTest {

	@BeforeAll
	static void inicio() {
		arranca();
	}

	@Test
	void arrancaConSusBotonesYLasLucesApagadas() {
		for (String texto : new String[] { "WELCOME", "GPIO_1", "GPIO_2", "GPIO_3", "UPDATE TIME" })
			assertTrue(componente(principal, texto).isEnabled());
		assertTrue(GPIO.GPIO_1.isHigh() && GPIO.GPIO_2.isHigh() && GPIO.GPIO_3.isHigh());
	}

	@Test
	void cancelarElCierreSigueConElPrograma() {
		cierra(principal);
		responde("CONFIRMATION", "Cancel");
		// Cancel must leave MAIN showing for the whole half second.
		sigue(principal::isShowing, 500);
	}

	/** OK ends the program, so it runs in a child JVM whose exit status can be seen. */
	@Test
	void aceptarElCierreApagaYSale() throws Exception {
		// Runs this class's main with the same java binary and classpath, merging stderr into
		// stdout.
		Process hijo = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "java").toString(), "-cp",
				System.getProperty("java.class.path"), MarcoPrincipalTest.class.getName()).redirectErrorStream(true).start();
		// Output is read to the end before waitFor, so the child does not block on a full pipe.
		String salida = new String(hijo.getInputStream().readAllBytes());
		assertEquals(0, hijo.waitFor(), salida);
		assertTrue(salida.contains("lights off true, shutdown true"), salida);
	}

	/**
	 * Turns GPIO_2 on, then closes MAIN with OK; the hook reports on exit whether all pins were
	 * set back high and the controller shut down.
	 */
	public static void main(String[] args) {
		try {
			arranca();
			GPIO.GPIO_2.low();
			Runtime.getRuntime().addShutdownHook(new Thread(() -> System.out.println("lights off "
					+ (GPIO.GPIO_1.isHigh() && GPIO.GPIO_2.isHigh() && GPIO.GPIO_3.isHigh()) + ", shutdown "
					+ GPIO.gpioController.isShutdown())));
			cierra(principal);
			responde("CONFIRMATION", "OK");
			duerme(PLAZO);
		} finally {
			// Exits with status 1 only if the program has not exited within PLAZO, so status 0
			// shows the program ended itself.
			System.exit(1);
		}
	}

	@Test
	void actualizarLaHoraLlamaASudoSoloSiSeConfirma() throws Exception {
		Path reloj = Paths.get(System.getenv("CLOCK_FILE"));
		// Deleted first so only this run's write counts.
		Files.deleteIfExists(reloj);
		pulsa(boton(principal, "UPDATE TIME"));
		responde("UPDATE TIME", "Cancel");
		pulsa(boton(principal, "UPDATE TIME"));
		responde("UPDATE TIME", "OK", "1", "2", "3");
		responde("CONFIRM", "Cancel");
		responde("UPDATE TIME", "OK", "7", "5", "0");
		responde("CONFIRM", "OK");
		espera(() -> reloj.toFile().length() > 0);
		List<String> lineas = Files.readAllLines(reloj);
		assertEquals(1, lineas.size(), lineas.toString());
		// Only the confirmed 07:05:00 may appear, not the cancelled 01:02:03.
		assertTrue(lineas.get(0).matches(".*Sep +3 07:05:00 .*2018"), lineas.get(0));
	}

}
