import static org.junit.Assert.assertEquals;

import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.ArrayList;

import javax.swing.JPanel;

import org.jfree.chart.ChartPanel;
import org.junit.Test;

public class GraphiquesTest
{
	private static int points(Graphiques g) throws Exception
	{
		int[] n = new int[1];
		Ihm.edt(() -> n[0] = ((ChartPanel) g.getContentPane().getComponent(0)).getChart().getXYPlot()
				.getDataset().getItemCount(0));
		return n[0];
	}

	private static void periode(JPanel onglet, String avant, String apres) throws Exception
	{
		Ihm.edt(() -> Ihm.champ(onglet, avant).setText(apres));
		Ihm.clic(onglet, "Entrer");
	}

	/**
	 * Returns just after the display thread stored a point, so that a click made now is done
	 * before the next one comes.
	 */
	private static void justeApresUnPoint(ArrayList liste) throws Exception
	{
		int taille = liste.size();
		Ihm.attendre("un nouveau point", () -> liste.size() > taille);
	}

	/**
	 * A curve opened without history holds this connection's points; Pause holds back new points
	 * until reprise, which draws every point its list got meanwhile.
	 */
	@Test(timeout = 60000)
	public void courbeSansHistoriquePuisPauseEtReprise() throws Exception
	{
		JPanel pendule = (JPanel) Ihm.ouvrir().getComponentAt(1);
		ArrayList angles = PenduleSimu.apIHM.listeangle;
		try (DatagramSocket station = new DatagramSocket(0, InetAddress.getLoopbackAddress()))
		{
			Ihm.edt(() -> Ihm.champ(pendule, "7000").setText("" + station.getLocalPort()));
			periode(pendule, "300", "100");
			Ihm.clic(pendule, "Connexion");
			Ihm.attendre("un historique", () -> angles.size() >= 2);
			justeApresUnPoint(angles);
			Ihm.deconnecter(pendule, PenduleSimu.apIHM);

			Ihm.clic(pendule, "Connexion");
			int debut = PenduleSimu.lastlistanglesize;
			Ihm.attendre("des points de cette connexion", () -> angles.size() >= debut + 2);
			// a long period while the window opens, so that no point comes meanwhile
			periode(pendule, "100", "1000");
			justeApresUnPoint(angles);
			Ihm.clic(pendule, "Courbe de l'angle");
			Graphiques courbe = PenduleSimu.grapheangle;
			periode(pendule, "1000", "100");

			int[] enPause = new int[1];
			Ihm.edt(() -> {
				Ihm.bouton(courbe, "Pause").doClick();
				enPause[0] = angles.size();
			});
			assertEquals(enPause[0] - debut, points(courbe));
			Ihm.attendre("des points pendant la pause", () -> angles.size() >= enPause[0] + 2);
			assertEquals(enPause[0] - debut, points(courbe));

			justeApresUnPoint(angles);
			Ihm.clic(courbe, "reprise");
			Ihm.attendre("des points apres la reprise", () -> angles.size() >= enPause[0] + 4);
			justeApresUnPoint(angles);
			Ihm.deconnecter(pendule, PenduleSimu.apIHM);
			assertEquals(angles.size() - debut, points(courbe));
			courbe.dispose();
		}
	}
}
