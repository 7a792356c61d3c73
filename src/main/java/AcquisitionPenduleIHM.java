/*
 * Parses each pendulum frame left in PenduleSimu.trame, clamps position and angle, stores them in
 * PenduleSimu, appends them with the command and time periods to the public lists, refreshes any
 * open graphs, then sleeps PenduleSimu.vitesse ms.
 */
import java.util.ArrayList;

import org.jfree.data.time.SimpleTimePeriod;

public class AcquisitionPenduleIHM extends Thread {

	public ArrayList  listeangle = new ArrayList(),listeposition = new ArrayList(),listecmd = new ArrayList();
	public ArrayList  listetpsangle = new ArrayList(),listetpsposition = new ArrayList();
	
	private int angle;
	private int position;
	private int cmd;
	private int tpsangle;
	private int tpsposition;
	private String trame;
	private DataProtocole datareceive;
    private final long reference = -3600000;
	
	public void run() {
		try {
			while (true) acq();
		}catch (Exception e) {}
	}

	public void acq() throws Exception {
		if (PenduleSimu.go) {
		
		SimpleTimePeriod nowangle,nowposition;

			trame = PenduleSimu.trame;
			datareceive = J2SESocket.getDataProtocole(trame);
			Visuel.jTextArea1.append("Acq Pendule recoit : "+trame+"\n");
			Visuel.jTextArea1.setCaretPosition(Visuel.jTextArea1.getDocument().getLength());
			position = (int)datareceive.getDonnee("donnee1");
			// Position is kept within 430 to 3850, so a generated 0 becomes 430.
			if (position<430) position = 430;
			else if (position>3850) position = 3850;
			PenduleSimu.position = position;
			// This runs before apres is updated, so avant gets the negated radian angle of the
			// previous frame.
			PenduleSimu.avant = -PenduleSimu.apres;
			// raw sensor value mapped to degrees, clamped to [-25, 25]
			angle = (int)(datareceive.getDonnee("donnee2")-1500.0)*25/1500;
			if (angle<-25) angle = -25;
			else if (angle>25) angle = 25;
			PenduleSimu.angle = angle;
			// The same angle in radians, for example 10 degrees gives about 0.1745.
			PenduleSimu.apres = (angle*2*Math.PI)/360.0; 
			tpsposition = datareceive.getTemps("temps1");
			tpsangle = datareceive.getTemps("temps2");
			
			cmd = (int)datareceive.getDonnee("donnee3");
			PenduleSimu.cmd = cmd;
			
			nowangle = new SimpleTimePeriod(reference,reference+tpsangle);
			nowposition = new SimpleTimePeriod(reference,reference+tpsposition);
			
			listeangle.add(new Double(angle));
			listeposition.add(new Double(position));
			listecmd.add(new Double(cmd));
			listetpsangle.add(nowangle);
			listetpsposition.add(nowposition);
			
			if (PenduleSimu.grapheangle != null) PenduleSimu.grapheangle.refresh(angle,nowangle);
			if (PenduleSimu.grapheposition != null) PenduleSimu.grapheposition.refresh(position,nowposition);
			// The command is plotted against the angle's period.
			if (PenduleSimu.graphecmd != null) PenduleSimu.graphecmd.refresh(cmd,nowangle);
			PenduleSimu.refresh();


			sleep(PenduleSimu.vitesse);			
		}
	}
}
