package leds;

import java.time.LocalTime;
import java.time.format.DateTimeFormatter;

/**
 * Time of day now as HH:MM:SS, the same form as VentanaDelay's string.
 */
class Hora {

	public String dameHora() {
		// HH is the 24-hour clock, so 1 pm shows as 13:00:00.
		return LocalTime.now().format(DateTimeFormatter.ofPattern("HH:mm:ss"));
	}

}
