/*
 * Drives the add-model window from the main menu and checks the tabs it adds. All tests share one
 * main window opened once in ouvrir, so the tab count is read before an addition and each new tab
 * is found at the last index. ajout fills the window by the order of its text fields, which champs
 * collects depth-first. The second test plays the station on a loopback socket: it reads the
 * consignes the new tab sends and checks the values the tab shows. The third checks the error
 * output when frames carry fewer values than the model has data.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Fichier > Rajouter une maquette, and the tab of the model it adds.
 */
public class MaquetteTest
{
	/**
	 * Shared by all tests, so tabs added by one test are still there in the next.
	 */
	private static JTabbedPane onglets;

	@BeforeClass
	public static void ouvrir() throws Exception
	{
		onglets = Ihm.ouvrir();
	}

	/**
	 * Collects every JTextField under c, depth-first in child order; ajout relies on this order to
	 * tell the model's name field from the per-data fields.
	 */
	private static void champs(Component c, List<JTextField> liste)
	{
		if (c instanceof JTextField) liste.add((JTextField) c);
		if (c instanceof Container)
		{
			for (Component enfant : ((Container) c).getComponents()) champs(enfant, liste);
		}
	}

	/**
	 * Opens the window from the menu, then types the name and, per data, its name and consigne.
	 */
	private static List<JFrame> fenetresAjout()
	{
		// Keeps only the showing frames titled as the add window, so the first test can count them
		// to check that the menu opens no second one.
		List<JFrame> fenetres = new ArrayList<JFrame>();
		for (Window w : Window.getWindows())
		{
			if (w.isShowing() && w instanceof JFrame && "Ajouter une maquette".equals(((JFrame) w).getTitle()))
				fenetres.add((JFrame) w);
		}
		return fenetres;
	}

	private static JFrame ajout(String nom, String[][] donnees) throws Exception
	{
		// Menu 0, item 0 opens the add window; taking the last match picks the window this click
		// opened.
		Ihm.edt(() -> Visuel.frame.getJMenuBar().getMenu(0).getItem(0).doClick());
		List<JFrame> fenetres = fenetresAjout();
		JFrame fenetre = fenetres.get(fenetres.size() - 1);
		Ihm.edt(() -> {
			// Index donnees.length - 1 is chosen for donnees.length data, so the fields filled
			// below exist: two data select index 1 and fill fields 1 to 4.
			Ihm.trouver(fenetre, JComboBox.class, c -> true).setSelectedIndex(donnees.length - 1);
			// the model's name field comes first, then a name and a consigne field per data
			List<JTextField> liste = new ArrayList<JTextField>();
			champs(fenetre, liste);
			liste.get(0).setText(nom);
			for (int i = 0; i < donnees.length; i++)
			{
				// Data i uses fields 1 + 2i and 2 + 2i, so for i = 1 these are fields 3 and 4.
				liste.get(1 + 2 * i).setText(donnees[i][0]);
				liste.get(2 + 2 * i).setText(donnees[i][1]);
			}
		});
		return fenetre;
	}

	@Test
	public void okAjouteUnOngletEtAnnulerAucun() throws Exception
	{
		int avant = onglets.getTabCount();
		// Annuler must close the window and leave the tab count as it was.
		JFrame annulee = ajout("Rien", new String[][] { { "x", "1" } });
		Ihm.clic(annulee, "Annuler");
		assertFalse(annulee.isDisplayable());
		assertEquals(avant, onglets.getTabCount());

		JFrame ajout = ajout("Bras", new String[][] { { "angle", "10" }, { "vitesse", "20" } });
		// the menu opens no second window while one is open
		Ihm.edt(() -> Visuel.frame.getJMenuBar().getMenu(0).getItem(0).doClick());
		assertEquals(1, fenetresAjout().size());
		Ihm.clic(ajout, "OK");
		assertFalse(ajout.isDisplayable());
		assertEquals(avant + 1, onglets.getTabCount());
		// The new tab is appended at index avant and selected; its consigne panel is found through
		// its Enregistrer button.
		assertEquals("Bras", onglets.getTitleAt(avant));
		assertEquals(avant, onglets.getSelectedIndex());
		Container consigne = Ihm.bouton(onglets.getComponentAt(avant), "Enregistrer").getParent();
		JComboBox donnees = Ihm.trouver(consigne, JComboBox.class, c -> true);
		assertEquals(2, donnees.getItemCount());
		assertEquals("vitesse", donnees.getItemAt(1));
		// The value field shows 10, the first data's consigne, so the combo starts on index 0.
		assertEquals("10", Ihm.trouver(consigne, JTextField.class, t -> true).getText());
	}

	@Test(timeout = 60000)
	public void maquetteAjouteeEnvoieSesConsignesEtAfficheSesMesures() throws Exception
	{
		// Three data named t, p and d, with consignes 1, 2 and 3.
		Ihm.clic(ajout("Four", new String[][] { { "t", "1" }, { "p", "2" }, { "d", "3" } }), "OK");
		Component four = onglets.getComponentAt(onglets.getTabCount() - 1);
		// 8003 is the port the simulated station announces, so the test holds it to get the
		// consignes sent while connected
		try (DatagramSocket station = new DatagramSocket(8003, InetAddress.getLoopbackAddress()))
		{
			Ihm.edt(() -> Ihm.champ(four, "7000").setText("8003"));
			Ihm.clic(four, "Connexion");
			DataProtocole premiere = Ihm.recevoir(station);
			// The first frame after Connexion holds one consigne, the first data's value, and the
			// port on which the tab receives; this added model carries 4.
			assertEquals(4, premiere.getMaquette());
			assertEquals(AcquisitionGenerique.portIHM, premiere.getPort());
			assertEquals(1, premiere.getNbreDonnees());
			assertEquals(1.0, premiere.getDonnee("donnee1"), 0);

			// Waits for both a measure label and a command label, so the display thread has
			// handled frames before Update is used.
			Ihm.attendre("les valeurs", () -> Ihm.trouver(four, JLabel.class, l -> "t = 10".equals(l.getText())) != null
					&& Ihm.trouver(four, JLabel.class, l -> "Commande de t = 1000".equals(l.getText())) != null);
			Ihm.attendre("update rendu actif", () -> GeneriqueSimu.updatebut.isEnabled());

			Container consigne = Ihm.bouton(four, "Enregistrer").getParent();
			JComboBox donnees = Ihm.trouver(consigne, JComboBox.class, c -> true);
			JTextField valeur = Ihm.trouver(consigne, JTextField.class, t -> true);
			JCheckBox toutes = Ihm.trouver(consigne, JCheckBox.class, c -> true);
			// Enregistrer stores 7 as the second data's consigne; the ticked check box then makes
			// Update send every data.
			Ihm.edt(() -> {
				donnees.setSelectedIndex(1);
				valeur.setText("7");
				Ihm.bouton(consigne, "Enregistrer").doClick();
				donnees.setSelectedIndex(0);
				toutes.setSelected(true);
			});
			Ihm.clic(four, "Update");
			DataProtocole toutesLesConsignes = Ihm.recevoir(station);
			// With the box ticked, all three consignes go out: 1 and 3 as typed in the add window,
			// and 7 as stored.
			assertEquals(3, toutesLesConsignes.getNbreDonnees());
			assertEquals(1.0, toutesLesConsignes.getDonnee("donnee1"), 0);
			assertEquals(7.0, toutesLesConsignes.getDonnee("donnee2"), 0);
			assertEquals(3.0, toutesLesConsignes.getDonnee("donnee3"), 0);

			Ihm.edt(() -> {
				toutes.setSelected(false);
				valeur.setText("9");
			});
			Ihm.clic(four, "Update");
			DataProtocole uneConsigne = Ihm.recevoir(station);
			// Unticked, a single consigne goes, carrying the field's 9 as donnee1.
			assertEquals(1, uneConsigne.getNbreDonnees());
			assertEquals(9.0, uneConsigne.getDonnee("donnee1"), 0);
			Ihm.deconnecter(four, GeneriqueSimu.agIHM);
			// The station socket is still held, so connexionsRefusees can check that nothing more
			// reaches it.
			Ihm.connexionsRefusees(four, Ihm.champ(four, "8003"), station, () -> AcquisitionGenerique.portIHM);
		}
	}

	/**
	 * The simulated frames carry three measures and three commands: with four data the display
	 * thread stops, and prints why.
	 */
	@Test(timeout = 60000)
	public void uneTrameIncompleteEstSignalee() throws Exception
	{
		// Four data, one more than the simulated frames carry.
		Ihm.clic(ajout("Grue", new String[][] { { "a", "1" }, { "b", "2" }, { "c", "3" }, { "d", "4" } }), "OK");
		Component grue = onglets.getComponentAt(onglets.getTabCount() - 1);
		try (DatagramSocket station = new DatagramSocket(0, InetAddress.getLoopbackAddress()))
		{
			String erreurs = Ihm.erreurs(() -> {
				Ihm.edt(() -> Ihm.champ(grue, "7000").setText("" + station.getLocalPort()));
				Ihm.clic(grue, "Connexion");
				// Waits up to 5 s for the display thread to end, so that its error is printed
				// while the error output is captured.
				GeneriqueSimu.agIHM.join(5000);
			});
			assertTrue(erreurs, erreurs.contains("NullPointerException"));
			// Clicked after the capture has ended, so nothing it prints is checked.
			Ihm.clic(grue, "D\u00e9connexion");
		}
	}
}
