/*
 * Parses each balance frame left in BalanceSimu.trame and turns it into chart data. Each pass
 * reads position, angle and command, writes them back to BalanceSimu, appends them with their time
 * periods to the public lists, and refreshes whichever graphs exist before sleeping
 * BalanceSimu.vitesse ms.
 */
import java.util.ArrayList;

import org.jfree.data.time.SimpleTimePeriod;

public class AcquisitionBalanceIHM extends Thread {

	public ArrayList  listeangle = new ArrayList(),listeposition = new ArrayList(),listecmd = new ArrayList();
	public ArrayList  listetpsangle = new ArrayList(),listetpsposition = new ArrayList();
	
	private double angle;
	private int position;
	private int cmd;
	private int tpsangle;
	private int tpsposition;
	
	private String trame;
	private DataProtocole datareceive;
	private final long reference = -3600000;
	
	/**
	 * Any exception ends the loop silently and the thread stops; while go is false, acq returns at
	 * once and is called again.
	 */
	public void run() {
		try {
			while (true) acq();
		}catch (Exception e) {}
	}

	public void acq() throws Exception {
		if (BalanceSimu.go) {
		
		SimpleTimePeriod nowangle,nowposition;

			trame = BalanceSimu.trame;
			datareceive = J2SESocket.getDataProtocole(trame);
			Visuel.jTextArea1.append("Acq Balance recoit : "+trame+"\n");
			Visuel.jTextArea1.setCaretPosition(Visuel.jTextArea1.getDocument().getLength());
			position = (int)datareceive.getDonnee("donnee1");
			BalanceSimu.position = position;
			
			// BalanceSimu keeps the angle in radians, while the lists and graph get degrees: 0.4
			// is stored as is but plotted as about 22.9.
			angle = datareceive.getDonnee("donnee2");
			BalanceSimu.angle = angle;
			angle = Math.toDegrees(angle);
			
			tpsposition = datareceive.getTemps("temps1");
			tpsangle = datareceive.getTemps("temps2");
			
			cmd = (int)datareceive.getDonnee("donnee3");
			BalanceSimu.cmd = cmd;
			
			
			// Each period runs from the fixed reference to that reference plus the frame's time
			// offset in milliseconds.
			nowangle = new SimpleTimePeriod(reference,reference+tpsangle);
			nowposition = new SimpleTimePeriod(reference,reference+tpsposition);
			
			listeangle.add(new Double(angle));
			listeposition.add(new Double(position));
			listecmd.add(new Double(cmd));
			listetpsangle.add(nowangle);
			listetpsposition.add(nowposition);
			
			if (BalanceSimu.grapheangle != null) BalanceSimu.grapheangle.refresh(angle,nowangle);
			if (BalanceSimu.grapheposition != null) BalanceSimu.grapheposition.refresh(position,nowposition);
			// The command is plotted against the angle's period.
			if (BalanceSimu.graphecmd != null) BalanceSimu.graphecmd.refresh(cmd,nowangle);
			BalanceSimu.refresh();


			sleep(BalanceSimu.vitesse);			
		}
	}
}
