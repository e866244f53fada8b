/*
 * Shows one modal dialog that collects light-on and light-off durations as hours, minutes and
 * seconds plus a cycle count, parses them as integers and keeps both millisecond totals and
 * display strings. All the work happens in the constructor, so the getters only read what that
 * dialog left. Any problem shows an error dialog through error(), which clears the flag that
 * callers must check with dameBanConfig() before using the values.
 */
package leds;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

class Configuracion {

	private int hrsON, minON, segON, hrsOFF, minOFF, segOFF, ciclos;
	private JTextField campoHrsON, campoMinON, campoSegON, campoHrsOFF, campoMinOFF, campoSegOFF, campoCiclos;

	private JLabel ENCENDIDOetq = new JLabel("LIGHT ON"), APAGADOetq = new JLabel("LIGHT OFF"),
			CICLOSetq = new JLabel("CYCLES");

	/**
	 * Starts true and is cleared only by error(), so once any check fails, including a cancelled
	 * dialog, it stays false for the object's life.
	 */
	private boolean banConfig = true;

	private String patron1 = "%02d:%02d:%02d";
	private String patron2 = "%02d:%02d:%02d";
	private String patron3 = "%04d ";

	private String Cadena1, Cadena2, Cadena3;

	public Configuracion() {

		campoHrsON = new JTextField("0");
		campoMinON = new JTextField("0");
		campoSegON = new JTextField("0");
		campoHrsOFF = new JTextField("0");
		campoMinOFF = new JTextField("0");
		campoSegOFF = new JTextField("0");
		campoCiclos = new JTextField("0");

		Object[] message = { "   ", ENCENDIDOetq, "hours", campoHrsON, "minutes", campoMinON, "seconds", campoSegON,
				"   ", APAGADOetq, "hours", campoHrsOFF, "minutes", campoMinOFF, "seconds", campoSegOFF, "   ",
				CICLOSetq, campoCiclos, "  " };

		int option = JOptionPane.showConfirmDialog(null, message, "CONFIG.", JOptionPane.OK_CANCEL_OPTION);

		if (option == JOptionPane.OK_OPTION) {

			// Blank fields become "0" so they parse as zero rather than throwing, and that zero
			// then reaches the checks below.
			if (campoHrsON.getText().isEmpty())
				campoHrsON.setText("0");
			if (campoMinON.getText().isEmpty())
				campoMinON.setText("0");
			if (campoSegON.getText().isEmpty())
				campoSegON.setText("0");
			if (campoHrsOFF.getText().isEmpty())
				campoHrsOFF.setText("0");
			if (campoMinOFF.getText().isEmpty())
				campoMinOFF.setText("0");
			if (campoSegOFF.getText().isEmpty())
				campoSegOFF.setText("0");
			if (campoCiclos.getText().isEmpty())
				campoCiclos.setText("0");

			try {
				hrsON = Integer.valueOf(campoHrsON.getText());
				minON = Integer.valueOf(campoMinON.getText());
				segON = Integer.valueOf(campoSegON.getText());
				hrsOFF = Integer.valueOf(campoHrsOFF.getText());
				minOFF = Integer.valueOf(campoMinOFF.getText());
				segOFF = Integer.valueOf(campoSegOFF.getText());
				ciclos = Integer.valueOf(campoCiclos.getText());
			} catch (Exception e) {
				error("you must use numbers in the fields");
			}

			Cadena1 = String.format(patron1, hrsON, minON, segON);
			Cadena2 = String.format(patron2, hrsOFF, minOFF, segOFF);
			// Four digits and a trailing space, e.g. 7 cycles gives "0007 ".
			Cadena3 = String.format(patron3, ciclos);

			if (ciclos == 0)
				error("the cycles field can not be zero");
			if (hrsON + minON + segON == 0)
				error("the light time on can not be zero");
			if (hrsOFF + minOFF + segOFF == 0)
				error("the light time off can not be zero");

		}

		if (option != JOptionPane.OK_OPTION)
			error("canceled dialog box");

	}

	/**
	 * Converted to milliseconds for Thread.sleep in Panel, e.g. 0 h 1 min 30 s gives (0 + 60 + 30)
	 * * 1000 = 90000.
	 */
	public int dameEncendido() {
		return ((hrsON * 3600 + minON * 60 + segON) * 1000);
	}

	public int dameApagado() {
		return ((hrsOFF * 3600 + minOFF * 60 + segOFF) * 1000);
	}

	public int dameCiclos() {
		return ciclos;
	}

	public void error(String cadenaError) {
		JOptionPane.showMessageDialog(null, cadenaError, "ERROR", JOptionPane.ERROR_MESSAGE);
		banConfig = false;
	}

	public boolean dameBanConfig() {
		return banConfig;
	}

	public String dameCadena1() {
		return Cadena1;
	}

	public String dameCadena2() {
		return Cadena2;
	}

	public String dameCadena3() {
		return Cadena3;
	}

}
