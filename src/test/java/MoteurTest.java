import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;

import javax.swing.JLabel;
import javax.swing.JTextField;

import org.junit.Test;

public class MoteurTest
{
	/**
	 * testIHM stands for the motor's station: it answers on UDP 7000 once it has a consigne.
	 */
	@Test(timeout = 60000)
	public void connexionAvecTestIHMPuisUpdatePuisDeconnexion() throws Exception
	{
		MoteurSimu moteur = (MoteurSimu) Ihm.ouvrir().getComponentAt(0);
		Thread station = new Thread(() -> testIHM.main(new String[0]));
		station.setDaemon(true);
		station.start();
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
		Ihm.attendre("la commande affichee", () -> commande.getText().matches("Commande = [1-9][0-9]*"));

		// an update while connected goes to the port the station announced, and frames keep coming
		Ihm.attendre("update rendu actif", () -> MoteurSimu.updatebut.isEnabled());
		assertEquals("7000", MoteurSimu.port);
		JTextField consigne = Ihm.champ(moteur, "90");
		assertNotNull(consigne);
		Ihm.edt(() -> consigne.setText("180"));
		Ihm.clic(moteur, "update");
		int apresUpdate = angles.size();
		Ihm.attendre("des trames apres update", () -> angles.size() >= apresUpdate + 3);
		assertTrue(MoteurSimu.trame.startsWith("1;2;7000;2;"));

		Ihm.clic(moteur, "D\u00e9connexion");
		int taille = angles.size();
		Thread.sleep(500);
		assertEquals(taille, angles.size());
	}
}
