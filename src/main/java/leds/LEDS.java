/*
 * Entry point that opens the main window with the three GPIO buttons.
 */
package leds;

public class LEDS {

	public static void main(String[] args) {

		MarcoPrincipal marcoPrincipal = new MarcoPrincipal();
		marcoPrincipal.setVisible(true);

	}
}
