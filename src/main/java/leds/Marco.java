/*
 * Child window for one GPIO pin, sized to fit the Panel that drives that pin. Closing it
 * re-enables the main-window button that opened it and stops the panel's cycle thread and timers.
 */
package leds;

import com.pi4j.io.gpio.GpioPinDigitalOutput;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JFrame;

class Marco extends JFrame {

	private static final long serialVersionUID = 1L;

	private Panel panel;

	public Marco(JButton boton, String cadenaNombre, GpioPinDigitalOutput gpio, int x, int y) {

		// The window listener below does the closing, so the cleanup runs before dispose().
		setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);

		setTitle(cadenaNombre);

		setBounds(x, y, 730, 255);

		setResizable(false);

		panel = new Panel(gpio);

		add(panel);

		addWindowListener(new WindowAdapter() {

			@Override
			public void windowClosing(WindowEvent e) {

				boton.setEnabled(true);

				panel.operacionCierre();

				dispose();

			}

		});

	}
}
