/**
 * Generates a fixed generic frame every 100 ms on its own thread and hands it to
 * AcquisitionGeneriqueIHM through GeneriqueSimu.tramerecep. The constructor opens a server socket
 * and logs its port. The first frame sets GeneriqueSimu.go and enables the update button, which
 * then shows the element at index 2 of the split frame.
 */
public class AcquisitionGenerique extends Thread {

	public static int portIHM = ConfigParameters.portIHM;

	private J2SENetwork j2senetwork = new J2SENetwork();
	private J2SESocket socketreceive;
	private String trame;

	private int reference;
	private boolean firstacq = true;

	public AcquisitionGenerique() throws Exception {
		socketreceive = j2senetwork.createSocketServerDyn(portIHM);
		portIHM = j2senetwork.getPortRecept();
		Visuel.jTextArea1.append("Acq Generique : socket created: "+portIHM+"\n");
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


		if (firstacq) {
			reference = (int)System.currentTimeMillis();

			firstacq = false;
		}
		int now = (int)System.currentTimeMillis()-reference;

		// Six fields: measures 10, 20 and 30 stamped with now, then commands 1000, 2000 and 3000
		// stamped 0.
		trame = "1;4;8003;6;10:donnee1:"+now+";20:donnee2:"+now+";30:donnee3:"+now+";1000:donnee4:0;2000:donnee5:0;3000:donnee6:0;";
		
		
		GeneriqueSimu.tramerecep = trame;
		


		if (!GeneriqueSimu.go) GeneriqueSimu.go = true;

		if (!GeneriqueSimu.updatebut.isEnabled()) {

			tr1 = DataProtocole.readTram(trame, ";");
			GeneriqueSimu.port = tr1[2];
			GeneriqueSimu.updatebut.setEnabled(true);
		}

		sleep(100);
	}
}
