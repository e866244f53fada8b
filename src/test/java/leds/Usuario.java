package leds;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * Test helper: starts the program and uses its windows as a person does, by the texts on screen.
 */
class Usuario {

	/**
	 * This caps every wait in milliseconds and is also how long the child JVM waits to exit.
	 */
	static final long PLAZO = 15000;

	static Window principal;

	/** Starts the program as LEDS does and keeps its MAIN window. */
	static void arranca() {
		LEDS.main(new String[0]);
		// The lookup polls, so MAIN need not be showing yet when main returns.
		principal = ventana("MAIN");
	}

	/** Opens a pin's frame from MAIN, answering YOUR NAME. */
	static Window abre(String pin, String nombre) {
		pulsa(boton(principal, pin));
		responde("YOUR NAME", "OK", nombre);
		// A frame's title is the name, a space, then the pin.
		return ventana(nombre + " " + pin);
	}

	static void configura(Window marco, String... campos) {
		pulsa(boton(marco, "CONFIG."));
		responde("CONFIG.", "OK", campos);
	}

	/** Presses a button without waiting, since it may open a modal dialog. */
	static void pulsa(AbstractButton boton) {
		SwingUtilities.invokeLater(boton::doClick);
	}

	/** Closes a window as its title bar's close button does. */
	static void cierra(Window ventana) {
		// The event goes through the window's listeners like a real close, so confirmations and
		// cleanup run.
		SwingUtilities.invokeLater(() -> ventana.dispatchEvent(new WindowEvent(ventana, WindowEvent.WINDOW_CLOSING)));
	}

	static void espera(BooleanSupplier condicion) {
		long fin = System.currentTimeMillis() + PLAZO;
		while (!condicion.getAsBoolean()) {
			// Fails after PLAZO ms, checking every 20 ms.
			assertTrue(System.currentTimeMillis() < fin, "timed out");
			duerme(20);
		}
	}

	/** Checks that the condition holds all along the given milliseconds. */
	static void sigue(BooleanSupplier condicion, long ms) {
		long fin = System.currentTimeMillis() + ms;
		while (System.currentTimeMillis() < fin) {
			// Fails at the first sample where the condition is false.
			assertTrue(condicion.getAsBoolean());
			duerme(20);
		}
	}

	static Window ventana(String titulo) {
		return ventana(titulo::equals);
	}

	/** Waits for a showing window whose title passes the test. */
	static Window ventana(Predicate<String> titulo) {
		Window[] hallada = new Window[1];
		// The array slot lets the lambda hand back the window it found.
		espera(() -> (hallada[0] = busca(titulo)) != null);
		return hallada[0];
	}

	private static Window busca(Predicate<String> titulo) {
		for (Window w : Window.getWindows()) {
			String t = w instanceof Frame ? ((Frame) w).getTitle() : w instanceof Dialog ? ((Dialog) w).getTitle() : null;
			// Hidden windows are skipped, so a closed dialog with the same title is never matched
			// again.
			if (w.isShowing() && t != null && titulo.test(t))
				return w;
		}
		return null;
	}

	/** Fills the dialog's text fields in order and presses one of its buttons. */
	static void responde(String titulo, String boton, String... textos) {
		Window dialogo = ventana(titulo);
		List<JTextField> campos = componentes(dialogo, JTextField.class);
		// Fields are filled in tree order, and more texts than fields throws
		// IndexOutOfBoundsException.
		for (int i = 0; i < textos.length; i++)
			campos.get(i).setText(textos[i]);
		pulsa(boton(dialogo, boton));
		// Waiting for the close keeps the next lookup from finding this same dialog.
		espera(() -> !dialogo.isShowing());
	}

	/**
	 * Presses OK on each dialog with this title until the event thread is done with them, and gives
	 * their messages. A check queued on the event thread sees such a dialog while its handler waits on it.
	 */
	static List<String> aceptaTodos(String titulo) throws Exception {
		List<String> mensajes = new ArrayList<>();
		while (true) {
			Window[] dialogo = new Window[1];
			// On the event thread this runs after any queued handler has opened its next dialog.
			SwingUtilities.invokeAndWait(() -> dialogo[0] = busca(titulo::equals));
			if (dialogo[0] == null)
				return mensajes;
			mensajes.add(String.valueOf(componentes(dialogo[0], JOptionPane.class).get(0).getMessage()));
			// There is no wait here, because the next invokeAndWait is queued behind this click.
			pulsa(boton(dialogo[0], "OK"));
		}
	}

	static AbstractButton boton(Container c, String texto) {
		return (AbstractButton) componente(c, texto);
	}

	/** The label or button that shows this text. */
	static Component componente(Container c, String texto) {
		Component k = conTexto(c, texto);
		if (k == null)
			throw new AssertionError("no " + texto);
		return k;
	}

	/** The label or button that shows this text, or null while none does. */
	static Component conTexto(Container c, String texto) {
		for (Component k : componentes(c, Component.class)) {
			String t = k instanceof JLabel ? ((JLabel) k).getText() : k instanceof AbstractButton ? ((AbstractButton) k).getText() : null;
			// The text is trimmed because values such as the cycle count carry a trailing space.
			if (t != null && t.trim().equals(texto))
				return k;
		}
		return null;
	}

	/** The component placed right after the one that shows this text, such as a caption's value. */
	static <T extends Component> T junto(Container c, String texto) {
		Component k = componente(c, texto);
		Container padre = k.getParent();
		// The last child has nothing after it, so the loop stops one short.
		for (int i = 0; i < padre.getComponentCount() - 1; i++)
			if (padre.getComponent(i) == k)
				return (T) padre.getComponent(i + 1);
		throw new AssertionError("nothing after " + texto);
	}

	static <T extends Component> List<T> componentes(Container c, Class<T> tipo) {
		List<T> hallados = new ArrayList<>();
		// The search is depth-first with parents before children, which sets the field order
		// responde fills.
		for (Component k : c.getComponents()) {
			if (tipo.isInstance(k))
				hallados.add(tipo.cast(k));
			if (k instanceof Container)
				hallados.addAll(componentes((Container) k, tipo));
		}
		return hallados;
	}

	static void duerme(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			// An interruption becomes a test failure rather than being lost.
			throw new AssertionError(e);
		}
	}

}
