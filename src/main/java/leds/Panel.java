/*
 * Control panel for one output pin that shows a clock and lets the user configure on/off times and
 * a cycle count, switch the lamp by hand, start the cycles at once or at a set time, and abort.
 * actionPerformed handles every button and both Swing timers on the event thread, while run()
 * executes the cycles on threadCiclos. The two share TiempoON, TiempoOFF, ciclos and the pin, and
 * the button enable states keep the order CONFIG, then START or DELAY, then ABORT.
 */
package leds;

import com.pi4j.io.gpio.GpioPinDigitalOutput;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.Timer;

class Panel extends JPanel implements ActionListener, Runnable {

	private static final long serialVersionUID = 1L;

	private GpioPinDigitalOutput gpio;// Variable que nos permitirá controlar los puertos	
	
	private JLabel horaEtq = new JLabel("SYSTEM TIME");
	private JLabel horaEtqNum = new JLabel("00:00:00");

	private JLabel SETTINGSetq = new JLabel("SETTINGS");

	private JButton STARTbtn = new JButton("START");
	private JButton ABORTbtn = new JButton("ABORT");
	private JButton CONFIGUREbtn = new JButton("CONFIG.");
	private JButton LIGHTbtn = new JButton("ON/OFF");
	private JButton PILOTObtn = new JButton("    ");
	private JButton DELAYbtn = new JButton("DELAY");

	private JLabel EtqLIGHT_ON = new JLabel("LIGHT ON");
	private JLabel EtqTiempoLIGHT_ON = new JLabel("00:00:22");
	private JLabel EtqLIGHT_OFF = new JLabel("LIGHT OFF");
	private JLabel EtqTiempoLIGHT_OFF = new JLabel("00:33:22");
	private JLabel EtqCycles = new JLabel("CYCLES");
	private JLabel EtqNumCycles = new JLabel("0000");

	private JLabel EtqSTART_TIME = new JLabel("START TIME");
	private JLabel EtqTiempoSTART_TIME = new JLabel("00:00:00");

	private JLabel EtqEND_TIME = new JLabel("CURRENT CYCLE");
	private JLabel EtqTiempoEND_TIME = new JLabel("00:00:00");

	private JLabel EtqABORT = new JLabel("ABORTED");
	
	private Font font = new Font("Arial", Font.BOLD, 18), fontABORT = new Font("Arial", Font.BOLD, 36);

	private Configuracion configuracion;
	/**
	 * Milliseconds and cycle count copied from the last accepted Configuracion, which run() reads.
	 */
	private int TiempoON, TiempoOFF, ciclos;

	/**
	 * A Thread can be started only once, so a new one is made on every accepted configuration;
	 * START and DELAY both start this same object.
	 */
	private Thread threadCiclos;

	private int i_ciclos = 0;

	private String patronCiclos = "%04d ";

	private Timer timerDelay;
	private Timer timerReloj;
	private String horaPrevia;// Hora del tick anterior de timerDelay

	private VentanaDelay ventanaDelay;


	public Panel(GpioPinDigitalOutput gpio) {

		this.gpio=gpio;
		
		// With no layout manager, every component is placed by the setBounds calls below, and
		// Marco gives the window a fixed, non-resizable size to match.
		setLayout(null);

		horaEtq.setFont(font);
		horaEtqNum.setFont(font);
		SETTINGSetq.setFont(font);
		EtqLIGHT_ON.setFont(font);
		EtqTiempoLIGHT_ON.setFont(font);
		EtqLIGHT_OFF.setFont(font);
		EtqTiempoLIGHT_OFF.setFont(font);
		EtqCycles.setFont(font);
		EtqNumCycles.setFont(font);
		EtqSTART_TIME.setFont(font);
		EtqTiempoSTART_TIME.setFont(font);
		EtqEND_TIME.setFont(font);
		EtqTiempoEND_TIME.setFont(font);

		EtqABORT.setFont(fontABORT);

		add(horaEtq);
		add(horaEtqNum);
		add(SETTINGSetq);
		add(STARTbtn);
		add(ABORTbtn);
		add(CONFIGUREbtn);
		add(LIGHTbtn);
		add(PILOTObtn);
		add(DELAYbtn);
		add(EtqLIGHT_ON);
		add(EtqTiempoLIGHT_ON);
		add(EtqLIGHT_OFF);
		add(EtqTiempoLIGHT_OFF);
		add(EtqCycles);
		add(EtqNumCycles);
		add(EtqSTART_TIME);
		add(EtqTiempoSTART_TIME);
		add(EtqEND_TIME);
		add(EtqTiempoEND_TIME);
		add(EtqABORT);

		int y = 20;

		horaEtq.setBounds(235, 15, 150, 25);
		horaEtqNum.setBounds(385, 15, 100, 25);

		SETTINGSetq.setBounds(20, 30 + y, 120, 25);
		STARTbtn.setBounds(130, 30 + y, 100, 25);
		ABORTbtn.setBounds(235, 30 + y, 100, 25);
		CONFIGUREbtn.setBounds(340, 30 + y, 100, 25);
		LIGHTbtn.setBounds(445, 30 + y, 100, 25);
		PILOTObtn.setBounds(550, 30 + y, 50, 25);
		DELAYbtn.setBounds(605, 30 + y, 100, 25);

		EtqLIGHT_ON.setBounds(220, 70 + y, 140, 25);
		EtqTiempoLIGHT_ON.setBounds(370, 70 + y, 100, 25);
		EtqLIGHT_OFF.setBounds(220, 100 + y, 140, 25);
		EtqTiempoLIGHT_OFF.setBounds(370, 100 + y, 100, 25);
		EtqCycles.setBounds(520, 100 + y, 100, 25);
		EtqNumCycles.setBounds(620, 100 + y, 100, 25);

		EtqSTART_TIME.setBounds(130, 140 + y, 180, 25);
		EtqTiempoSTART_TIME.setBounds(320, 140 + y, 160, 25);
		EtqEND_TIME.setBounds(130, 170 + y, 180, 25);
		EtqTiempoEND_TIME.setBounds(320, 170 + y, 160, 25);

		EtqABORT.setBounds(480, 145 + y, 200, 50);

		STARTbtn.addActionListener(this);
		ABORTbtn.addActionListener(this);
		CONFIGUREbtn.addActionListener(this);
		LIGHTbtn.addActionListener(this);
		DELAYbtn.addActionListener(this);

		// Labels stay blank until a configuration or a run fills them.
		EtqTiempoLIGHT_ON.setText("");
		EtqTiempoLIGHT_OFF.setText("");
		EtqNumCycles.setText("");
		EtqTiempoSTART_TIME.setText("");
		EtqTiempoEND_TIME.setText("");
		EtqABORT.setText("");

		// The pin starts off and only CONFIG and ON/OFF are usable, since START, ABORT and DELAY
		// need the thread and timer that a configuration creates.
		apaga();

		STARTbtn.setEnabled(false);
		ABORTbtn.setEnabled(false);
		CONFIGUREbtn.setEnabled(true);
		LIGHTbtn.setEnabled(true);
		DELAYbtn.setEnabled(false);

		timerReloj = new Timer(1000, this);
		timerReloj.addActionListener(this);
		timerReloj.start();

	}

	@Override
	public void actionPerformed(ActionEvent e) {

		if (e.getSource() == timerReloj)
			horaEtqNum.setText(new Hora().dameHora());

		if (e.getSource() == STARTbtn)
			threadCiclos.start();

		// ABORT is enabled only after a confirmed DELAY or from run(), and both follow an accepted
		// configuration, so threadCiclos and timerDelay exist here. Interrupting makes the
		// sleeping run() leave its loop.
		if (e.getSource() == ABORTbtn) {

			if (threadCiclos.isAlive())
				threadCiclos.interrupt();
			if (timerDelay.isRunning())
				timerDelay.stop();
			
			apaga();

			STARTbtn.setEnabled(false);
			ABORTbtn.setEnabled(false);
			CONFIGUREbtn.setEnabled(true);
			LIGHTbtn.setEnabled(true);
			DELAYbtn.setEnabled(false);			

			EtqABORT.setText("ABORTED");
			DELAYbtn.setBackground(null);
			
		}

		// Everything is turned off and START and DELAY are disabled before the dialog opens, so a
		// cancelled or invalid configuration leaves them unusable.
		if (e.getSource() == CONFIGUREbtn) {

			apaga();//Apagamos 
			
			EtqTiempoLIGHT_ON.setText("");
			EtqTiempoLIGHT_OFF.setText("");
			EtqNumCycles.setText("");
			EtqTiempoSTART_TIME.setText("");
			EtqTiempoEND_TIME.setText("");
			EtqABORT.setText("");

			EtqEND_TIME.setText("CURRENT CYCLE");
			STARTbtn.setEnabled(false);
			DELAYbtn.setEnabled(false);
			

			configuracion = new Configuracion();

			if (configuracion.dameBanConfig() == true) {

				EtqTiempoLIGHT_ON.setText(configuracion.dameCadena1());
				EtqTiempoLIGHT_OFF.setText(configuracion.dameCadena2());
				EtqNumCycles.setText(configuracion.dameCadena3());

				// Example: on 0:0:5, off 0:0:3 and 2 cycles give TiempoON 5000, TiempoOFF 3000 and
				// ciclos 2.
				TiempoON = configuracion.dameEncendido();
				TiempoOFF = configuracion.dameApagado();
				ciclos = configuracion.dameCiclos();

				STARTbtn.setEnabled(true);
				DELAYbtn.setEnabled(true);

				threadCiclos = new Thread(this);
				timerDelay = new Timer(1000, this);
			}

		}

		// High means off (see apaga), so the button lights the lamp when it is off and turns it
		// off otherwise.
		if (e.getSource() == LIGHTbtn)
			if(gpio.isHigh())
				prende();
			else
				apaga();
		
		if (e.getSource() == DELAYbtn) {
			
			apaga(); 
			
			ventanaDelay = new VentanaDelay("DELAY");

			// A cancelled or invalid delay leaves the controls and timer as they were, with the
			// lamp off.
			if (ventanaDelay.dameBanderaDelay() == true) {
				
				STARTbtn.setEnabled(false);
				ABORTbtn.setEnabled(true);
				CONFIGUREbtn.setEnabled(false);
				LIGHTbtn.setEnabled(true);
				DELAYbtn.setEnabled(false);
				DELAYbtn.setBackground(Color.GREEN);

				EtqTiempoSTART_TIME.setText(ventanaDelay.dameCadenaDelay());
				EtqEND_TIME.setText("CURRENT CYCLE");
				EtqTiempoEND_TIME.setText("");

				horaPrevia = new Hora().dameHora();
				timerDelay.start();

			}

		}

		// The target is in the same HH:MM:SS form that Hora().dameHora() produces, so the strings
		// compare as times. A late tick can skip a second, so the cycles start once the clock has
		// passed the target since the previous tick, across midnight too.
		if (e.getSource() == timerDelay) {
			String hora = new Hora().dameHora(), objetivo = ventanaDelay.dameCadenaDelay();
			boolean trasPrevia = horaPrevia.compareTo(objetivo) < 0, alcanzada = objetivo.compareTo(hora) <= 0;
			// Same-day case: previous 10:00:04, now 10:00:06 and target 10:00:05 make both flags
			// true, so it fires although 10:00:05 was never read. Across midnight: previous
			// 23:59:59, now 00:00:01 and target 00:00:00 take the second branch and fire because
			// the target is reached.
			if (horaPrevia.compareTo(hora) <= 0 ? trasPrevia && alcanzada : trasPrevia || alcanzada) {
				LIGHTbtn.setEnabled(false);
				timerDelay.stop();
				// LIGHT is disabled first, then the timer is stopped so this branch runs once, and
				// the cycles begin on their own thread.
				threadCiclos.start();
			}
			horaPrevia = hora;
		}

	}

	@Override
	public void run() {

		apaga(); 
					
		STARTbtn.setEnabled(false);
		ABORTbtn.setEnabled(true);
		CONFIGUREbtn.setEnabled(false);
		LIGHTbtn.setEnabled(false);
		DELAYbtn.setEnabled(false);
		
		// Shows "0000 " as the count before the first cycle finishes, and counting then starts at
		// 1.
		i_ciclos = 0;

		EtqTiempoSTART_TIME.setText(new Hora().dameHora());
		EtqEND_TIME.setText("CURRENT CYCLE");
		EtqTiempoEND_TIME.setText(String.format(patronCiclos, i_ciclos));

		i_ciclos = 1;

		while (i_ciclos <= ciclos) {

			try {

				prende();
				Thread.sleep(TiempoON);
				
				apaga(); 
				Thread.sleep(TiempoOFF);

				// Updated only after both the on and off periods, so the label counts completed
				// cycles.
				EtqTiempoEND_TIME.setText(String.format(patronCiclos, i_ciclos));

			} catch (Exception e) {
				// ABORT or close may have come just as prende() ran, so the lamp is left off.
				apaga();
				break;
			}

			i_ciclos++;

		}

		// Only a run that completed every cycle leaves i_ciclos at ciclos + 1, e.g. 3 cycles leave
		// the loop at 4. After an interrupt and break it is at most ciclos, so this end block is
		// skipped.
		if (i_ciclos == ciclos + 1) {
			
			EtqEND_TIME.setText("END TIME");
			EtqTiempoEND_TIME.setText(new Hora().dameHora());

			STARTbtn.setEnabled(false);
			ABORTbtn.setEnabled(false);
			CONFIGUREbtn.setEnabled(true);
			LIGHTbtn.setEnabled(true);
			PILOTObtn.setBackground(Color.BLACK);
			DELAYbtn.setEnabled(false);
			DELAYbtn.setBackground(null);
			
		}

	}

	/**
	 * Called from Marco's close handler, and the null checks cover a window closed before any
	 * configuration created the thread and delay timer.
	 */
	public void operacionCierre() {

		if (threadCiclos != null && threadCiclos.isAlive())
			threadCiclos.interrupt();
		if (timerDelay != null && timerDelay.isRunning())
			timerDelay.stop();
		if (timerReloj != null && timerReloj.isRunning())
			timerReloj.stop();

		apaga();

	}
	
	/**
	 * Off drives the pin high and paints the pilot black, while prende() does the opposite with
	 * the pin low and the pilot white.
	 */
	public void apaga() {
		
		gpio.high();
		PILOTObtn.setBackground(Color.BLACK);
		
	}
	
	public void prende() {
		
		gpio.low();
		PILOTObtn.setBackground(Color.WHITE);
		
	}

}
