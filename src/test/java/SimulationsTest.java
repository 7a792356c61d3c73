import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.ArrayList;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The pendulum and the balance: their stations are simulated, the consigne goes to a socket the
 * test holds.
 */
public class SimulationsTest
{
	private static JTabbedPane onglets;

	@BeforeClass
	public static void ouvrir() throws Exception
	{
		onglets = Ihm.ouvrir();
	}

	private static DataProtocole connecter(JPanel onglet, DatagramSocket station) throws Exception
	{
		Ihm.edt(() -> Ihm.champ(onglet, "7000").setText("" + station.getLocalPort()));
		Ihm.clic(onglet, "Connexion");
		return Ihm.recevoir(station);
	}

	@Test(timeout = 60000)
	public void penduleEnvoieSaPositionEtBorneSesMesures() throws Exception
	{
		JPanel pendule = (JPanel) onglets.getComponentAt(1);
		try (DatagramSocket station = new DatagramSocket(0, InetAddress.getLoopbackAddress()))
		{
			DataProtocole consigne = connecter(pendule, station);
			assertEquals(3, consigne.getMaquette());
			assertEquals(AcquisitionPendule.portIHM, consigne.getPort());
			assertEquals(430.0, consigne.getDonnee("donnee1"), 0);

			ArrayList angles = PenduleSimu.apIHM.listeangle, positions = PenduleSimu.apIHM.listeposition;
			Ihm.attendre("des mesures du pendule", () -> angles.size() >= 8);
			Ihm.clic(pendule, "D\u00e9connexion");
			for (int i = 0; i < angles.size(); i++)
			{
				double angle = (Double) angles.get(i), position = (Double) positions.get(i);
				assertTrue("angle " + angle, angle >= -25 && angle <= 25);
				assertTrue("position " + position, position >= 430 && position <= 3850);
			}
		}
	}

	@Test(timeout = 60000)
	public void balanceEnvoieLaPositionDeLaBilleEtLaDeplace() throws Exception
	{
		JPanel balance = (JPanel) onglets.getComponentAt(2);
		Ihm.edt(() -> Ihm.champ(balance, "0").setText("12"));
		Ihm.clic(balance, "update");
		try (DatagramSocket station = new DatagramSocket(0, InetAddress.getLoopbackAddress()))
		{
			DataProtocole consigne = connecter(balance, station);
			assertEquals(1, consigne.getMaquette());
			assertEquals(AcquisitionBalance.portIHM, consigne.getPort());
			assertEquals(12.0, consigne.getDonnee("donnee1"), 0);

			ArrayList angles = BalanceSimu.abIHM.listeangle;
			Ihm.attendre("des mesures de la balance", () -> angles.size() >= 3);
			JLabel bille = Ihm.trouver(balance, JLabel.class, l -> l.getIcon() != null && l.getIcon().getIconWidth() == 23);
			Ihm.attendre("la bille deplacee", () -> bille.getX() != 379);
			Ihm.clic(balance, "D\u00e9connexion");
		}
	}
}
