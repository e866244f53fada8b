package leds;

import com.pi4j.io.gpio.GpioController;
import com.pi4j.io.gpio.GpioFactory;
import com.pi4j.io.gpio.GpioPinDigitalOutput;
import com.pi4j.io.gpio.PinState;
import com.pi4j.io.gpio.RaspiPin;

/**
 * The three output pins, provisioned once when the class is first used. They start high, which
 * is the lamp's off state.
 */
class GPIO {

	/**
	 * The pin fields below must stay after this one, because static fields start in textual order
	 * and an earlier pin would see a null controller.
	 */
	public static final GpioController gpioController = GpioFactory.getInstance();

	/**
	 * Tests treat LOW as a lit lamp, so every pin begins unlit.
	 */
	public static final GpioPinDigitalOutput GPIO_1 = gpioController.provisionDigitalOutputPin(RaspiPin.GPIO_01, PinState.HIGH);
	public static final GpioPinDigitalOutput GPIO_2 = gpioController.provisionDigitalOutputPin(RaspiPin.GPIO_02, PinState.HIGH);
	public static final GpioPinDigitalOutput GPIO_3 = gpioController.provisionDigitalOutputPin(RaspiPin.GPIO_03, PinState.HIGH);

}
