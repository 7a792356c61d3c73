/*
 * Tests the motor tab, tab 0 of the shared main window, against a station played by testIHM or by
 * a loopback socket. Each test clicks Connexion, waits for frames to reach the display thread's
 * angle list or the command label, then ends with Ihm.deconnecter, so the next test finds the tab
 * disconnected. The last test rebuilds the display thread the panel keeps, because a frame that
 * can't be read ends that thread.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.ArrayList;

import javax.swing.JLabel;
import javax.swing.JTextField;

import org.junit.BeforeClass;
import org.junit.Test;

public class MoteurTest
{
	private static MoteurSimu moteur;

	@BeforeClass
	public static void ouvrir() throws Exception
	{
		// Tab 0 is the motor panel; the tests read its static fields directly.
		moteur = (MoteurSimu) Ihm.ouvrir().getComponentAt(0);
	}

	/**
	 * testIHM stands for the motor's station: it answers on UDP 7000 once it has a consigne.
	 */
	@Test(timeout = 60000)
	public void connexionAvecTestIHMPuisUpdatePuisDeconnexion() throws Exception
	{
		Thread station = new Thread(() -> testIHM.main(new String[0]));
		station.setDaemon(true);
		station.start();
		// Connexion is clicked only once testIHM's thread is inside a receive call, found in its
		// stack, so that the first consigne is not sent before testIHM listens.
		Ihm.attendre("testIHM attend sa consigne", () -> {
			for (StackTraceElement e : station.getStackTrace())
			{
				if (e.getMethodName().equals("receive")) return true;
			}
			return false;
		});

		Ihm.clic(moteur, "Connexion");
		ArrayList angles = MoteurSimu.amIHM.listeangle;
		Ihm.attendre("les trames de testIHM", () -> angles.size() >= 2);
		JLabel commande = Ihm.trouver(moteur, JLabel.class, l -> String.valueOf(l.getText()).startsWith("Commande = "));
		// The text must match a positive whole number, so a command of 0, or no command yet, keeps
		// the wait going.
		Ihm.attendre("la commande affichee", () -> commande.getText().matches("Commande = [1-9][0-9]*"));

		// an update while connected goes to the port the station announced, and frames keep coming
		Ihm.attendre("update rendu actif", () -> MoteurSimu.updatebut.isEnabled());
		assertEquals("7000", MoteurSimu.port);
		JTextField consigne = Ihm.champ(moteur, "90");
		assertNotNull(consigne);
		Ihm.edt(() -> consigne.setText("180"));
		Ihm.clic(moteur, "update");
		int apresUpdate = angles.size();
		// Three more frames after update show the station still answers; the frame then starts
		// with connexion 1, model 2, port 7000 and 2 data.
		Ihm.attendre("des trames apres update", () -> angles.size() >= apresUpdate + 3);
		assertTrue(MoteurSimu.trame.startsWith("1;2;7000;2;"));

		Ihm.deconnecter(moteur, MoteurSimu.amIHM);
		int taille = angles.size();
		Thread.sleep(500);
		// After 500 ms with no new angle, the display thread has stopped storing frames after
		// Déconnexion.
		assertEquals(taille, angles.size());
	}

	/**
	 * Answers the tab's consigne as a station would: a frame with connexion 1, model 2, this
	 * socket's port and 2 data, the second carrying the command to show, sent to the port the
	 * consigne announced. For commande 111 the frame ends with 111:donnee2:100;.
	 */
	private static void repondre(DatagramSocket station, int commande) throws Exception
	{
		DataProtocole consigne = Ihm.recevoir(station);
		byte[] trame = ("1;2;" + station.getLocalPort() + ";2;10:donnee1:100;" + commande + ":donnee2:100;").getBytes();
		station.send(new DatagramPacket(trame, trame.length, InetAddress.getLoopbackAddress(), consigne.getPort()));
	}

	/**
	 * A Connexion refused for a blank port, then a good one; after Déconnexion the acquisition
	 * ends, and the next Connexion shows the new frames.
	 */
	@Test(timeout = 60000)
	public void portVideDeconnexionPuisReconnexion() throws Exception
	{
		JLabel commande = Ihm.trouver(moteur, JLabel.class, l -> String.valueOf(l.getText()).startsWith("Commande = "));
		JTextField port = Ihm.champ(moteur, "7000");
		try (DatagramSocket station = new DatagramSocket(0, InetAddress.getLoopbackAddress()))
		{
			Ihm.edt(() -> port.setText(""));
			Ihm.clic(moteur, "Connexion");
			// A blank port must leave verif at 0.
			assertEquals(0, MoteurSimu.verif);

			Ihm.edt(() -> port.setText("" + station.getLocalPort()));
			Ihm.clic(moteur, "Connexion");
			repondre(station, 111);
			Ihm.attendre("la premiere trame affichee", () -> commande.getText().equals("Commande = 111"));

			// Kept now, since the next Connexion may replace MoteurSimu.am.
			AcquisitionMoteur acquisition = MoteurSimu.am;
			Ihm.deconnecter(moteur, MoteurSimu.amIHM);
			acquisition.join(2000);
			assertFalse(acquisition.isAlive());

			Ihm.clic(moteur, "Connexion");
			repondre(station, 222);
			// Waiting for 222 proves that the label shows the new connexion's frame and not the
			// 111 left from before.
			Ihm.attendre("la nouvelle trame affichee", () -> commande.getText().equals("Commande = 222"));
			Ihm.deconnecter(moteur, MoteurSimu.amIHM);
			Ihm.connexionsRefusees(moteur, port, station, () -> AcquisitionMoteur.portIHM);
			// Restores 7000 so that later tests still find the port field by that text.
			Ihm.edt(() -> port.setText("7000"));
		}
	}

	/**
	 * A frame too short to be read ends the acquisition and the display thread, and each prints
	 * why.
	 */
	@Test(timeout = 60000)
	public void uneTrameIllisibleEstSignalee() throws Exception
	{
		JTextField port = Ihm.champ(moteur, "7000");
		try (DatagramSocket station = new DatagramSocket(0, InetAddress.getLoopbackAddress()))
		{
			String erreurs = Ihm.erreurs(() -> {
				Ihm.edt(() -> port.setText("" + station.getLocalPort()));
				Ihm.clic(moteur, "Connexion");
				// Three characters give fewer fields than a frame has, and both threads must stop
				// on them, each printing its exception.
				byte[] trame = "1;2".getBytes();
				// The consigne is read first so that the frame goes to the port the tab announced.
				station.send(new DatagramPacket(trame, trame.length, InetAddress.getLoopbackAddress(), Ihm.recevoir(station).getPort()));
				MoteurSimu.am.join(5000);
				MoteurSimu.amIHM.join(5000);
			});
			assertTrue(erreurs, erreurs.contains("ArrayIndexOutOfBoundsException"));
			assertTrue(erreurs, erreurs.contains("NoSuchElementException"));
		} finally
		{
			// Runs even if an assertion failed, so the tab is disconnected and its port field
			// reads 7000 again for the other tests.
			Ihm.clic(moteur, "D\u00e9connexion");
			Ihm.edt(() -> port.setText("7000"));
			// the display thread that ended is made again as the panel makes it
			MoteurSimu.amIHM = new AcquisitionMoteurIHM();
			MoteurSimu.amIHM.start();
			MoteurSimu.amIHM.suspend();
		}
	}
}
