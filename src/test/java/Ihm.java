import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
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
}
