/*
 * Parses each frame left in GeneriqueSimu.tramerecep for a fixed number of series. Per series it
 * reads a measure and a command, appends them with a time period to that series' lists, refreshes
 * its graphs and value labels, then repaints both panels and sleeps GeneriqueSimu.vitesse ms.
 */
import java.util.ArrayList;

import org.jfree.data.time.SimpleTimePeriod;

public class AcquisitionGeneriqueIHM extends Thread {

	public ArrayList[]  listdonnees;
	public ArrayList[]  listtpsdonnees;
	public ArrayList[] listcmd;
		
	private int nbdonnees;
	private String trame;
	private DataProtocole datareceive;
    private final long reference = -3600000;
	
	
	/**
	 * Builds nb empty lists per array; nb must not exceed the lengths of GeneriqueSimu's graph,
	 * label and name arrays, which acq indexes from 0 to nb-1.
	 */
	public AcquisitionGeneriqueIHM(int nb) {
		nbdonnees = nb;
		listdonnees = new ArrayList[nb];
		listtpsdonnees = new ArrayList[nb];
		listcmd = new ArrayList[nb];
		
		for (int i=0;i<nb;i++) {
			listdonnees[i] = new ArrayList();
			listtpsdonnees[i] = new ArrayList();
			listcmd[i] = new ArrayList();
		}
	}
	
	public void run() {
		try {
			while (true) acq();
		}catch (Exception e) {e.printStackTrace();}
	}

	public void acq() throws Exception {
		if (GeneriqueSimu.go) {
		
		int donnee,tpsdonnee,cmd;
		SimpleTimePeriod now;

			trame = GeneriqueSimu.tramerecep;
			datareceive = J2SESocket.getDataProtocole(trame);
			Visuel.jTextArea1.append("Acq Generique recoit : "+trame+"\n");
			Visuel.jTextArea1.setCaretPosition(Visuel.jTextArea1.getDocument().getLength());
			
			// With nbdonnees 3 and i = 0, the measure is donnee1 at temps1 and its command is
			// donnee4.
			for (int i=0;i<nbdonnees;i++) {
				donnee = (int)datareceive.getDonnee("donnee"+(i+1));
				tpsdonnee = datareceive.getTemps("temps"+(i+1));
				
				// the commands follow the measured values in the frame
				cmd = (int)datareceive.getDonnee("donnee"+(i+1+nbdonnees));
				
				now = new SimpleTimePeriod(reference,reference+tpsdonnee);
								
				listdonnees[i].add(new Double(donnee));
				listtpsdonnees[i].add(now);
				listcmd[i].add(new Double(cmd));
		
				// Graphs may be absent and are skipped, but every label at index i must exist.
				if (GeneriqueSimu.graphdonnees[i] != null) GeneriqueSimu.graphdonnees[i].refresh(donnee,now);
				if (GeneriqueSimu.graphcmd[i] != null) GeneriqueSimu.graphcmd[i].refresh(cmd,now);
				GeneriqueSimu.valuedonneelabel[i].setText(GeneriqueSimu.tabdonnees[i]+" = "+donnee);
				GeneriqueSimu.valuecmdlabel[i].setText("Commande de "+GeneriqueSimu.tabdonnees[i]+" = "+cmd);
			}
			GeneriqueSimu.infodonneepanel.repaint();
			GeneriqueSimu.infocmdpanel.repaint();

			// While go is false, acq returns without sleeping and run calls it again.
			sleep(GeneriqueSimu.vitesse);			
		}
	}
}
