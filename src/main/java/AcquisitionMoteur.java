/**
 * Takes each frame from the socket and publishes it in MoteurSimu.trame.
 */
public class AcquisitionMoteur extends Thread {

	public static int portIHM = ConfigParameters.portIHM;

	private J2SENetwork j2senetwork = new J2SENetwork();
	private J2SESocket socketreceive;
	private String trame;

	private int lowerm = 0;
	private int higherm = 360;

	private int reference;
	private boolean firstacq = true;

	public AcquisitionMoteur() throws Exception{
		socketreceive = j2senetwork.createSocketServerDyn(portIHM);
		portIHM = j2senetwork.getPortRecept();
		Visuel.jTextArea1.append("Acq Moteur : socket created: "+portIHM+"\n");
		Visuel.jTextArea1.setCaretPosition(Visuel.jTextArea1.getDocument().getLength());
		
	}

	public void run() {
		// Any exception ends the loop and the thread stops. A frame it could not read is printed;
		// a socket closed at Déconnexion before any frame came ends it quietly.
		try {
			while(true) acq();
		}catch (Exception e) {if (trame != null) e.printStackTrace();}
	}

	public void close() {
		socketreceive.close();
	}

	public void acq() throws Exception {
		String[] tr1;

		// There is no sleep, so the loop runs as fast as reception returns.
		trame = socketreceive.reception();

		MoteurSimu.trame = trame;


		if (!MoteurSimu.go) MoteurSimu.go = true;
		// Done once: the third frame field becomes the port.
		if (!MoteurSimu.updatebut.isEnabled()) {
			tr1 = DataProtocole.readTram(trame, ";");
			MoteurSimu.port = tr1[2];
			MoteurSimu.updatebut.setEnabled(true);
		}

	}
}
