/**
 * Generates simulated balance frames every 100 ms on its own thread, with a random position and
 * angle and a fixed command of 10, and hands each one to AcquisitionBalanceIHM through the static
 * BalanceSimu.trame. The constructor opens a server socket and logs its port. The first frame sets
 * BalanceSimu.go and enables the update button.
 */
public class AcquisitionBalance extends Thread {

	public static int portIHM = ConfigParameters.portIHM;

	private J2SENetwork j2senetwork = new J2SENetwork();
	private J2SESocket socketreceive;
	private String trame;

	int lowerp = -55;
	int higherp = 55;
	private double lowera = -0.4;
	private double highera = 0.4;
	private int reference;
	private boolean firstacq = true;

	public AcquisitionBalance() throws Exception{
		socketreceive = j2senetwork.createSocketServerDyn(portIHM);
		portIHM = j2senetwork.getPortRecept();

		Visuel.jTextArea1.append("Acq Balance : socket created: "+portIHM+"\n");
		Visuel.jTextArea1.setCaretPosition(Visuel.jTextArea1.getDocument().getLength());
	}

	public void close() {
		socketreceive.close();
	}

	public void run() {
		try {
			while(true) acq();
		}catch (Exception e) {}
	}

	public void acq() throws Exception {
		String[] tr1;


		// Truncation yields integers from -55 to 54, because Math.random() is always below 1.
		int position = (int)(Math.random()*(higherp-lowerp))+lowerp;
		double angle = Math.random()*(highera-lowera)+lowera;				
		if (firstacq) {
			reference = (int)System.currentTimeMillis();
			firstacq = false;
		}
		// Both values are truncated to int in the same way, so the difference is the elapsed
		// milliseconds while it fits in an int.
		int now = (int)System.currentTimeMillis()-reference;

		trame = "1;1;8003;3;"+position+":donnee1:"+now+";"+angle+":donnee2:"+now+";10:donnee3:0;";
		BalanceSimu.trame = trame;


		if (!BalanceSimu.go) BalanceSimu.go = true;
		if (!BalanceSimu.updatebut.isEnabled()) {
			tr1 = DataProtocole.readTram(trame, ";");
			BalanceSimu.port = tr1[2];
			BalanceSimu.updatebut.setEnabled(true);
		}

		sleep(100);
	}
}
