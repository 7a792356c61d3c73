/*
 * Checks the shared main window: its title, its three tab titles and two menus, the modal about
 * box, and the period field of the motor tab. It also checks a start with no display, run in a
 * separate Java process.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.Window;

import javax.swing.Icon;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenuBar;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

public class VisuelTest
{
	private static JTabbedPane onglets;

	@BeforeClass
	public static void ouvrir() throws Exception
	{
		onglets = Ihm.ouvrir();
	}

	@Test
	public void laFenetreAsesTroisOngletsEtSesMenus()
	{
		assertTrue(Visuel.frame.isShowing());
		assertEquals("Projet T\u00e9l\u00e9contr\u00f4le", Visuel.frame.getTitle());
		assertEquals(3, onglets.getTabCount());
		assertEquals("Moteur \u00e0 courant continu", onglets.getTitleAt(0));
		assertEquals("Pendule inverse", onglets.getTitleAt(1));
		assertEquals("Balance", onglets.getTitleAt(2));
		JMenuBar menus = Visuel.frame.getJMenuBar();
		assertEquals("Fichier", menus.getMenu(0).getText());
		assertEquals("Aide", menus.getMenu(1).getText());
	}

	@Test(timeout = 30000)
	public void aProposMontreLImageEtCloseFerme() throws Exception
	{
		// The dialog is modal: its click runs later on the event thread, which then waits in it.
		SwingUtilities.invokeLater(() -> Visuel.frame.getJMenuBar().getMenu(1).getItem(0).doClick());
		JDialog[] dialog = new JDialog[1];
		// Polls the open windows for a showing dialog titled A propos; the search runs on the test
		// thread while the event thread waits inside the dialog.
		Ihm.attendre("la boite A propos", () -> {
			for (Window w : Window.getWindows())
			{
				if (w instanceof JDialog && "A propos".equals(((JDialog) w).getTitle()) && w.isShowing())
					dialog[0] = (JDialog) w;
			}
			return dialog[0] != null;
		});
		assertTrue(dialog[0].isModal());
		JLabel image = Ihm.trouver(dialog[0], JLabel.class, l -> l.getIcon() != null);
		Icon icone = image.getIcon();
		assertEquals(130, icone.getIconWidth());
		assertEquals(177, icone.getIconHeight());
		// Close, clicked on the event thread, ends the modal wait, and the dialog must then no
		// longer be displayable.
		Ihm.clic(dialog[0], "Close");
		assertFalse(dialog[0].isDisplayable());
	}

	/**
	 * Started where there is no display, the window can't be built, and the program says why.
	 */
	@Test(timeout = 30000)
	public void sansEcranLErreurEstAffichee() throws Exception
	{
		// Runs Visuel's main in a new JVM with this test's class path, so the missing display
		// can't affect the window the other tests share.
		ProcessBuilder java = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp", System.getProperty("java.class.path"), "Visuel");
		// Without DISPLAY, a JVM on an X11 system has no screen, so building the window throws
		// HeadlessException.
		java.environment().remove("DISPLAY");
		Process visuel = java.redirectErrorStream(true).start();
		// Error output is merged into standard output and read to its end before waitFor, so the
		// child can't block on a full pipe.
		String sortie = new String(visuel.getInputStream().readAllBytes());
		visuel.waitFor();
		assertTrue(sortie, sortie.contains("HeadlessException"));
	}

	@Test
	public void entrerChangeLaPeriodeSeulementAvecUnNombre() throws Exception
	{
		MoteurSimu moteur = (MoteurSimu) onglets.getComponentAt(0);
		// The period field is found by its text, 100.
		JTextField periode = Ihm.champ(moteur, "100");
		assertNotNull(periode);
		Ihm.edt(() -> periode.setText("250"));
		Ihm.clic(moteur, "Entrer");
		assertEquals(250, MoteurSimu.vitesse);
		Ihm.edt(() -> periode.setText("vite"));
		try
		{
			// The NumberFormatException thrown during the click reaches this catch through
			// Ihm.edt, which rethrows whatever the action threw.
			Ihm.clic(moteur, "Entrer");
			fail("un texte qui n'est pas un nombre est refuse");
		} catch (NumberFormatException e)
		{
		}
		// A refused text leaves the earlier period of 250.
		assertEquals(250, MoteurSimu.vitesse);
	}
}
