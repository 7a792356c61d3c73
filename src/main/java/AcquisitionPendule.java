/**
 * Generates simulated pendulum frames every 100 ms on its own thread, with a random position and
 * raw angle reading and a fixed command of 10, handed to AcquisitionPenduleIHM through
 * PenduleSimu.trame. The constructor opens a server socket and logs its port; the first frame sets
 * PenduleSimu.go and enables the update button.
 */
public class AcquisitionPendule extends Thread {

	public static int portIHM = ConfigParameters.portIHM;

	private J2SENetwork j2senetwork = new J2SENetwork();
	private J2SESocket socketreceive;
	private String trame;

	int lowerp = 0;
	int higherp = 4000;
	int lowera = 450;
	int highera = 3500;
	private int reference;
	private boolean firstacq = true;


	public AcquisitionPendule() throws Exception {
		socketreceive = j2senetwork.createSocketServerDyn(portIHM);
		portIHM = j2senetwork.getPortRecept();

		Visuel.jTextArea1.append("Acq Pendule : socket created: "+portIHM+"\n");
		Visuel.jTextArea1.setCaretPosition(Visuel.jTextArea1.getDocument().getLength());
	}

	public void run() {
		try {
			while(true) acq();
		}catch (Exception e) {}
	}

	public void close() {
		socketreceive.close();
	}

	public void acq() throws Exception {
		String[] tr1;


		// Position is an integer from 0 to 3999.
		int position = (int)(Math.random()*(higherp-lowerp))+lowerp;
		// The raw angle is an integer from 450 to 3499.
		int angle = (int)(Math.random()*(highera-lowera))+lowera;				
		if (firstacq) {
			reference = (int)System.currentTimeMillis();

			firstacq = false;
		}
		int now = (int)System.currentTimeMillis()-reference;

		trame = "1;3;8003;3;"+position+":donnee1:"+now+";"+angle+":donnee2:"+now+";10:donnee3:0;";
		PenduleSimu.trame = trame;


		if (!PenduleSimu.go) PenduleSimu.go = true;
		if (!PenduleSimu.updatebut.isEnabled()) {
			tr1 = DataProtocole.readTram(trame, ";");
			PenduleSimu.port = tr1[2];
			PenduleSimu.updatebut.setEnabled(true);
		}

		sleep(100);
	}
}
