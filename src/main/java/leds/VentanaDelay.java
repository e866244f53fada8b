/*
 * Asks for a time of day as hours, minutes and seconds, formats it as HH:MM:SS and asks the user
 * to confirm it, keeping the string and a confirmed flag for the caller. The title comes from the
 * caller, and refusing the confirmation reopens the whole dialog.
 */
package leds;

import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

class VentanaDelay{

	private JTextField campoHora = new JTextField("0"),campoMinuto = new JTextField("0"),campoSegundo = new JTextField("0");
	private int delayHora,delayMinuto,delaySegundo;
	private String cadenaDelay;
	private String formato="%02d:%02d:%02d";
	private Font font=new Font("Courier",Font.BOLD,20);
	
	private JLabel etqHoraCadena=new JLabel();
	
	/**
	 * Becomes true only when a confirmation dialog gets OK; it stays false on cancel or bad input,
	 * and then cadenaDelay stays null.
	 */
	private boolean banVentanaDelay=false;
	
	private String cadenaOrigen;

	public VentanaDelay(String cadenaOrigen)
	{
		this.cadenaOrigen=cadenaOrigen;
		
		Object[] message = { "hours", campoHora, "minutes", campoMinuto, "seconds", campoSegundo, "   " };
		 
		int option = JOptionPane.showConfirmDialog(null, message, cadenaOrigen, JOptionPane.OK_CANCEL_OPTION);
		
		if (option == JOptionPane.OK_OPTION) {
		
			if (campoHora.getText().isEmpty()) 
				campoHora.setText("0");
			if (campoMinuto.getText().isEmpty())
				campoMinuto.setText("0");
			if (campoSegundo.getText().isEmpty())
				campoSegundo.setText("0");
			
			try {
				// Values are not range-checked and go straight into the format string.
				delayHora=Integer.valueOf(campoHora.getText());
				delayMinuto=Integer.valueOf(campoMinuto.getText());
				delaySegundo=Integer.valueOf(campoSegundo.getText());			
			} catch (Exception e) {
				// Text that is not a number would give a wrong time, so nothing is confirmed.
				JOptionPane.showMessageDialog(null, "you must use numbers in the fields", "ERROR", JOptionPane.ERROR_MESSAGE);
				return;
			}
			
			mensajeConfirmacion();
						
		}
				
	}
	
	public void mensajeConfirmacion()
	{
		// Each part is padded to two digits, e.g. 7, 5 and 0 give "07:05:00", the form Panel
		// compares against the clock.
		cadenaDelay=String.format(formato, delayHora,delayMinuto,delaySegundo);
				
		etqHoraCadena.setFont(font);
		etqHoraCadena.setText(cadenaDelay);
		
		int option = JOptionPane.showConfirmDialog(null, etqHoraCadena, "CONFIRM", JOptionPane.OK_CANCEL_OPTION);
		
		// Asks again, and keeps that dialog's answer.
		if (option != JOptionPane.OK_OPTION) {
			// The new object runs its own dialogs in its constructor, so each refusal nests one
			// more level.
			VentanaDelay otraVentana = new VentanaDelay(cadenaOrigen);
			cadenaDelay = otraVentana.dameCadenaDelay();
			banVentanaDelay = otraVentana.dameBanderaDelay();
		}
		
		if (option == JOptionPane.OK_OPTION)
			banVentanaDelay=true;
		
	}
	
	public String dameCadenaDelay()
	{
		return cadenaDelay;
		
	}
	
	public boolean dameBanderaDelay()
	{
		return banVentanaDelay;		
	}
	
}
