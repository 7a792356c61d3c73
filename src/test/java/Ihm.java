import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.Component;
import java.awt.Container;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.SocketTimeoutException;
import java.util.function.BooleanSupplier;
import java.util.function.IntSupplier;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * What the tests share: the window opened as the program opens it, components found by their
 * text, clicks on the event thread, bounded waits and frames received on a test's own socket.
 */
public class Ihm
{
	public interface Action
	{
		void run() throws Exception;
	}

	public static JTabbedPane ouvrir() throws Exception
	{
		Visuel.main(new String[0]);
		return onglets();
	}

	public static JTabbedPane onglets()
	{
		return trouver(Visuel.frame.getContentPane(), JTabbedPane.class, t -> true);
	}

	public static void edt(Action action) throws Exception
	{
		Exception[] erreur = new Exception[1];
		SwingUtilities.invokeAndWait(() -> {
			try
			{
				action.run();
			} catch (Exception e)
			{
				erreur[0] = e;
			}
		});
		if (erreur[0] != null) throw erreur[0];
	}

	public static <T extends Component> T trouver(Component c, Class<T> type, Predicate<T> test)
	{
		if (type.isInstance(c) && test.test(type.cast(c))) return type.cast(c);
		if (c instanceof Container)
		{
			for (Component enfant : ((Container) c).getComponents())
			{
				T t = trouver(enfant, type, test);
				if (t != null) return t;
			}
		}
		return null;
	}

	public static AbstractButton bouton(Component c, String texte)
	{
		return trouver(c, AbstractButton.class, b -> texte.equals(b.getText()));
	}

	public static JTextField champ(Component c, String texte)
	{
		return trouver(c, JTextField.class, t -> texte.equals(t.getText()));
	}

	public static void clic(Component c, String texte) throws Exception
	{
		AbstractButton b = bouton(c, texte);
		edt(() -> b.doClick());
	}

	/**
	 * Déconnexion suspends the display thread: it is clicked as that thread begins to sleep after
	 * a pass, since one suspended inside a console append would keep the console locked.
	 */
	public static void deconnecter(Component onglet, Thread affichage) throws Exception
	{
		AbstractButton b = bouton(onglet, "D\u00e9connexion");
		edt(() -> {
			long fin = System.currentTimeMillis() + 5000;
			while (affichage.getState() == Thread.State.TIMED_WAITING && System.currentTimeMillis() < fin)
				Thread.onSpinWait();
			while (affichage.getState() != Thread.State.TIMED_WAITING && System.currentTimeMillis() < fin)
				Thread.onSpinWait();
			b.doClick();
		});
	}

	public static void attendre(String quoi, BooleanSupplier condition) throws InterruptedException
	{
		long fin = System.currentTimeMillis() + 15000;
		while (!condition.getAsBoolean())
		{
			assertTrue("attente trop longue : " + quoi, System.currentTimeMillis() < fin);
			Thread.sleep(20);
		}
	}

	public static DataProtocole recevoir(DatagramSocket socket) throws Exception
	{
		byte[] buffer = new byte[ConfigParameters.TAILLE_BUFFER];
		DatagramPacket paquet = new DatagramPacket(buffer, buffer.length);
		socket.setSoTimeout(10000);
		socket.receive(paquet);
		return J2SESocket.getDataProtocole(new String(buffer, 0, paquet.getLength()));
	}

	/**
	 * What the action prints on the error output.
	 */
	public static String erreurs(Action action) throws Exception
	{
		PrintStream err = System.err;
		ByteArrayOutputStream sortie = new ByteArrayOutputStream();
		System.setErr(new PrintStream(sortie, true));
		try
		{
			action.run();
		} finally
		{
			System.setErr(err);
		}
		return sortie.toString();
	}

	private static void voyantRouge(Component onglet)
	{
		JLabel rouge = trouver(onglet, JLabel.class, l -> l.getIcon() instanceof ImageIcon && ((ImageIcon) l.getIcon()).getDescription().endsWith("voyant_rouge.jpg"));
		JLabel vert = trouver(onglet, JLabel.class, l -> l.getIcon() instanceof ImageIcon && ((ImageIcon) l.getIcon()).getDescription().endsWith("voyant_vert.jpg"));
		assertTrue(rouge.isEnabled());
		assertFalse(vert.isEnabled());
	}

	/**
	 * After a connexion to the station and its Déconnexion: a Connexion to a port that is not a
	 * number frees the port its acquisition took, and one to an address that does not resolve
	 * sends nothing to the station; both leave the red light on.
	 */
	public static void connexionsRefusees(Component onglet, JTextField port, DatagramSocket station, IntSupplier portAcquisition) throws Exception
	{
		JTextField ip = champ(onglet, "");
		String avant = port.getText();
		edt(() -> port.setText("abc"));
		clic(onglet, "Connexion");
		new DatagramSocket(portAcquisition.getAsInt()).close();
		voyantRouge(onglet);

		edt(() -> {
			ip.setText("adresse.invalid");
			port.setText("" + station.getLocalPort());
		});
		clic(onglet, "Connexion");
		edt(() -> {
			ip.setText("");
			port.setText(avant);
		});
		voyantRouge(onglet);
		station.setSoTimeout(500);
		try
		{
			station.receive(new DatagramPacket(new byte[ConfigParameters.TAILLE_BUFFER], ConfigParameters.TAILLE_BUFFER));
			fail("une consigne est partie vers l'adresse precedente");
		} catch (SocketTimeoutException e)
		{
		}
	}
}
