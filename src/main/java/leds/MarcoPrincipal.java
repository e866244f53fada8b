/*
 * Main window where each of three buttons asks for a user name and opens a Marco bound to one
 * static output pin of GPIO. A fourth button sets the system clock from a time typed in a
 * VentanaDelay dialog by writing and running a bash script. Its close handler drives all three
 * pins high, shuts the controller down and ends the process, which also closes every child window.
 */
package leds;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.Writer;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;

class MarcoPrincipal extends JFrame implements ActionListener {

	private static final long serialVersionUID = 1L;

	private Marco[] marcos = new Marco[3];
	
	private JButton btnGPIO1 = new JButton("GPIO_1");
	private JButton btnGPIO2 = new JButton("GPIO_2");
	private JButton btnGPIO3 = new JButton("GPIO_3");
	private JLabel bienvenida = new JLabel("              WELCOME              ");
	private JButton btnHora = new JButton("  UPDATE TIME  ");

	private VentanaDelay ventanaDelay;
	
	private String cadenaHora;
	
	private File tempScript = null;


	public MarcoPrincipal() {

		// Constructed once before any window exists, and the static pins and gpioController used
		// below are read from the GPIO class.
		new GPIO();

		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();

		setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);

		setTitle("MAIN");

		setResizable(false);

		setBounds((screenSize.width - 300) / 2, (screenSize.height - 100) / 2, 300, 125);

		setLayout(new FlowLayout());

		bienvenida.setFont(new Font("Arial", Font.BOLD, 18));

		add(bienvenida);
		add(btnGPIO1);
		add(btnGPIO2);
		add(btnGPIO3);
		add(btnHora);

		btnGPIO1.addActionListener(this);
		btnGPIO2.addActionListener(this);
		btnGPIO3.addActionListener(this);
		btnHora.addActionListener(this);

		addWindowListener(new WindowAdapter() {

			@Override
			public void windowClosing(WindowEvent e) {

				int opcion = JOptionPane.showConfirmDialog(null, "Do you want to close the entire program",
						"CONFIRMATION", JOptionPane.OK_CANCEL_OPTION);

				if (opcion == JOptionPane.OK_OPTION) {

					// High is the level Panel.apaga() uses for off, so all three outputs are left
					// off before shutdown.
					GPIO.GPIO_1.high();
					GPIO.GPIO_2.high();
					GPIO.GPIO_3.high();

					GPIO.gpioController.shutdown();

					dispose();

					System.exit(0);

				}

			}

		});

	}

	@Override
	public void actionPerformed(ActionEvent e) {

		if (e.getSource() == btnGPIO1) {

			// Stays disabled until the Marco's close handler re-enables it, so this button opens
			// at most one window per pin at a time.
			btnGPIO1.setEnabled(false);

			// The name dialog runs first and blocks, and its text prefixes the title; windows are
			// offset by 40 px so they do not sit exactly on top of each other.
			marcos[0] = new Marco(btnGPIO1, new Nombre().daNombre() + " GPIO_1", GPIO.GPIO_1, 0, 40);
			marcos[0].setVisible(true);

		}

		if (e.getSource() == btnGPIO2) {

			btnGPIO2.setEnabled(false);

			marcos[1] = new Marco(btnGPIO2, new Nombre().daNombre() + " GPIO_2", GPIO.GPIO_2, 40, 80);
			marcos[1].setVisible(true);

		}

		if (e.getSource() == btnGPIO3) {

			btnGPIO3.setEnabled(false);

			marcos[2] = new Marco(btnGPIO3, new Nombre().daNombre() + " GPIO_3", GPIO.GPIO_3, 80, 120);
			marcos[2].setVisible(true);

		}
		
		if (e.getSource() == btnHora) {
			
			ventanaDelay = new VentanaDelay("UPDATE TIME");
			
			// Built even if the dialog was cancelled, but used only when the flag below shows the
			// time was confirmed. The day in the command is fixed, so only the time of day comes
			// from the dialog.
			cadenaHora = "sudo date -s \"03 SEP 2018 " + ventanaDelay.dameCadenaDelay()+ "\"";
						
			if(ventanaDelay.dameBanderaDelay()) {
				
				// Escribe un script temporal que ajusta la hora del sistema y lo ejecuta
				try {
					tempScript = File.createTempFile("script", null);

					Writer streamWriter = new OutputStreamWriter(new FileOutputStream(tempScript));
					PrintWriter printWriter = new PrintWriter(streamWriter);
					
					printWriter.println("#!/bin/bash");
					printWriter.println("cd /home/pi/Desktop");
					printWriter.println(cadenaHora);
					printWriter.println("clear");
					printWriter.close();

					// inheritIO sends the script's output to this program's console, and waitFor
					// blocks the Swing event thread until the command ends; the finally clause
					// deletes the script either way.
					ProcessBuilder pb = new ProcessBuilder("bash", tempScript.toString());
					pb.inheritIO();

					Process process = pb.start();
					process.waitFor();
				} catch (IOException | InterruptedException e1) {
					e1.printStackTrace();
				} finally {
					tempScript.delete();
				}				
				
			}
					
		}
		

	}

}
