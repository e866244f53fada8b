/*
 * Asks for a name in a one-field dialog and keeps it for a window title.
 */
package leds;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

class Nombre {

	private JTextField campoNombre;
	private JLabel NomEtq = new JLabel("NAME");//NECESARIOS PARA PERSONALIZAR EL CUADRO DE DIALOGO
	private String name;

	public Nombre() {

		campoNombre = new JTextField();

		Object[] message = { NomEtq, campoNombre };

		JOptionPane.showMessageDialog(null, message, "YOUR NAME", JOptionPane.QUESTION_MESSAGE);
		
		// Any way of closing the dialog gets here, and an empty field yields "**ANONYMOUS** " with
		// its trailing space.
		if (campoNombre.getText().isEmpty()) {
			campoNombre.setText("**ANONYMOUS** ");
			name = campoNombre.getText();
		}else {
			name=campoNombre.getText();
		}
			
	}

	public String daNombre() {
		return name;
	}
}
