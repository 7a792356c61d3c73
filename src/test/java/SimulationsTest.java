/*
 * Tests the pendulum and balance tabs of the shared main window against a station played by a
 * loopback socket. connecter points a tab at that socket, clicks Connexion, puts the port field
 * back to 7000 so the next lookup by text still finds it, and returns the first consigne the tab
 * sends. Each test then waits on the display thread's lists, disconnects with Ihm.deconnecter and
 * checks refused connexions. The rotation test swaps in a list whose size() holds the event
 * thread, to pin down when the displayed angle is read.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.ArrayList;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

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
		JTextField port = Ihm.champ(onglet, "7000");
		Ihm.edt(() -> port.setText("" + station.getLocalPort()));
		Ihm.clic(onglet, "Connexion");
		// Reset right after the click, since connecter finds the field by the text 7000.
		Ihm.edt(() -> port.setText("7000"));
		return Ihm.recevoir(station);
	}

	@Test(timeout = 60000)
	public void penduleEnvoieSaPositionEtBorneSesMesures() throws Exception
	{
		JPanel pendule = (JPanel) onglets.getComponentAt(1);
		try (DatagramSocket station = new DatagramSocket(0, InetAddress.getLoopbackAddress()))
		{
			// Read before Connexion: the first consigne carries this position as donnee1.
			int consignePosition = PenduleSimu.position;
			DataProtocole consigne = connecter(pendule, station);
			assertEquals(3, consigne.getMaquette());
			assertEquals(AcquisitionPendule.portIHM, consigne.getPort());
			assertEquals(consignePosition, consigne.getDonnee("donnee1"), 0);

			ArrayList angles = PenduleSimu.apIHM.listeangle, positions = PenduleSimu.apIHM.listeposition;
			Ihm.attendre("des mesures du pendule", () -> angles.size() >= 8);
			Ihm.deconnecter(pendule, PenduleSimu.apIHM);
			// Checked after Déconnexion, so the display thread no longer adds to the lists being
			// read.
			for (int i = 0; i < angles.size(); i++)
			{
				double angle = (Double) angles.get(i), position = (Double) positions.get(i);
				assertTrue("angle " + angle, angle >= -25 && angle <= 25);
				assertTrue("position " + position, position >= 430 && position <= 3850);
			}
			Ihm.connexionsRefusees(pendule, Ihm.champ(pendule, "7000"), station, () -> AcquisitionPendule.portIHM);
		}
	}

	/**
	 * The rotation check is made only when the display thread is sleeping, found by a sleep frame
	 * in its stack.
	 */
	private static boolean entreDeuxPasses(Thread acquisition)
	{
		for (StackTraceElement e : acquisition.getStackTrace())
		{
			if (e.getMethodName().equals("sleep")) return true;
		}
		return false;
	}

	/**
	 * After each Déconnexion the tige is turned by the angle that "Angle = ..." shows. While
	 * Connexion takes the list sizes, the event thread is held until the pendulum has done a pass
	 * (500 ms at most), as a busy window would hold it.
	 */
	@Test(timeout = 60000)
	public void penduleTourneLaTigeDeLAngleAffiche() throws Exception
	{
		JPanel pendule = (JPanel) onglets.getComponentAt(1);
		Field rotation = JXTransformer.class.getDeclaredField("rotation");
		rotation.setAccessible(true);
		ArrayList liste = PenduleSimu.apIHM.listeangle;
		// Wraps a copy of the list. On the event thread, size() keeps the count it read at once,
		// but first waits up to 500 ms for one more element and for the display thread to be
		// sleeping.
		ArrayList angles = new ArrayList(liste)
		{
			public int size()
			{
				int taille = super.size();
				long fin = System.currentTimeMillis() + 500;
				while (SwingUtilities.isEventDispatchThread() && !(super.size() > taille && PenduleSimu.apIHM.getState() == Thread.State.TIMED_WAITING) && System.currentTimeMillis() < fin)
					Thread.yield();
				return taille;
			}
		};
		// The display thread now adds to this copy; the finally block puts the original list back.
		PenduleSimu.apIHM.listeangle = angles;
		try (DatagramSocket station = new DatagramSocket(0, InetAddress.getLoopbackAddress()))
		{
			for (int fois = 0; fois < 3; fois++)
			{
				connecter(pendule, station);
				int taille = angles.size();
				Ihm.attendre("des mesures du pendule", () -> angles.size() >= taille + 2);
				Ihm.deconnecter(pendule, PenduleSimu.apIHM);
				if (entreDeuxPasses(PenduleSimu.apIHM))
					assertEquals(PenduleSimu.angle * 2 * Math.PI / 360.0, (Double) rotation.get(PenduleSimu.trans), 1e-9);
			}
		} finally
		{
			PenduleSimu.apIHM.listeangle = liste;
		}
	}

	@Test(timeout = 60000)
	public void balanceEnvoieLaPositionDeLaBilleEtLaDeplace() throws Exception
	{
		JPanel balance = (JPanel) onglets.getComponentAt(2);
		// Sets the balance consigne to 12 before connecting, so the first consigne carries 12.0.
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
			// The ball is the label whose icon is 23 pixels wide.
			JLabel bille = Ihm.trouver(balance, JLabel.class, l -> l.getIcon() != null && l.getIcon().getIconWidth() == 23);
			Ihm.attendre("la bille deplacee", () -> bille.getX() != 379);
			Ihm.deconnecter(balance, BalanceSimu.abIHM);
			Ihm.connexionsRefusees(balance, Ihm.champ(balance, "7000"), station, () -> AcquisitionBalance.portIHM);
		}
	}
}
