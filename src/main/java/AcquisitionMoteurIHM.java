/*
 * Parses each motor frame left in MoteurSimu.trame, normalizes the angle, appends angle, command
 * and time period to the public lists, refreshes any open graphs and MoteurSimu, then sleeps
 * MoteurSimu.vitesse ms.
 */
import java.util.ArrayList;

import org.jfree.data.time.SimpleTimePeriod;

public class AcquisitionMoteurIHM extends Thread {

	public ArrayList  listeangle = new ArrayList(),listecmd = new ArrayList();
	public ArrayList  listetps = new ArrayList();
			
	private int angle;
	private int temps;
	private int cmd;
	private String trame;
	private DataProtocole datareceive;
    private final long reference = -3600000;
	
	

		
	public void run() {
		try {
			while (true) acq();
		}catch (Exception e) {e.printStackTrace();}
	}

	public void acq() throws Exception {
		if (MoteurSimu.go) {
		SimpleTimePeriod now;



			trame = MoteurSimu.trame;
			datareceive = J2SESocket.getDataProtocole(trame);
			Visuel.jTextArea1.append("Acq Moteur recoit : "+trame+"\n");
			Visuel.jTextArea1.setCaretPosition(Visuel.jTextArea1.getDocument().getLength());
			angle = (int)datareceive.getDonnee("donnee1");
			temps = datareceive.getTemps("temps1");
			cmd = (int)datareceive.getDonnee("donnee2");
			// bring the angle into [0, 360)
			angle %= 360;
			// For example -30 stays -30 after %, then becomes 330.
			if (angle<0) angle += 360;
			// The period ends at the fixed reference plus the frame's time offset in milliseconds.
			now = new SimpleTimePeriod(reference,reference+temps);
			listeangle.add(new Double(angle));
			listetps.add(now);
			listecmd.add(new Double(cmd));
			if (MoteurSimu.grapheangle != null) MoteurSimu.grapheangle.refresh(angle,now);
			if (MoteurSimu.graphecmd != null) MoteurSimu.graphecmd.refresh(cmd,now);

			// The angle and command reach MoteurSimu directly, so it does not reparse the frame.
			MoteurSimu.refresh(angle,cmd);




			sleep(MoteurSimu.vitesse);


		}
	}
}
