/*
 * Checks frame building and reading in J2SESocket, DataProtocole and testIHM, and the UDP sockets
 * that J2SENetwork makes. A frame is text: connexion, model, port and data count, then one
 * value:name:time field per data, each ended by a semicolon. The last test looks for a taken port
 * whose next port is free, to check that the server moves one port up.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.net.DatagramSocket;
import java.net.InetAddress;

import org.junit.Test;

/**
 * The frames and the UDP sockets that every tab relies on.
 */
public class ProtocoleTest
{
	private static DataProtocole deuxDonnees()
	{
		DataProtocole d = new DataProtocole(1, 2, 8001, 2);
		d.setDonnee("donnee1", 45.5);
		d.setTemps("temps1", 100);
		d.setDonnee("donnee2", -900);
		d.setTemps("temps2", 200);
		return d;
	}

	@Test
	public void uneTrameFaitLeTourEtTestIHMDonneLaMeme()
	{
		String trame = J2SESocket.getTrame(deuxDonnees());
		// Doubles print with a decimal, so -900 becomes -900.0, and each data ends with its time,
		// as in 45.5:donnee1:100.
		assertEquals("1;2;8001;2;45.5:donnee1:100;-900.0:donnee2:200;", trame);
		assertEquals(trame, testIHM.getTrame(deuxDonnees()));

		for (DataProtocole lue : new DataProtocole[] { J2SESocket.getDataProtocole(trame), testIHM.getDataProtocole(trame) })
		{
			assertEquals(1, lue.getConnexionValeur());
			assertEquals(2, lue.getMaquette());
			assertEquals(8001, lue.getPort());
			assertEquals(2, lue.getNbreDonnees());
			assertEquals(-900.0, lue.getDonnee("donnee2"), 0);
			assertEquals(200, lue.getTemps("temps2"));
			// Rebuilding a frame from what either reader read gives back the same text.
			assertEquals(trame, J2SESocket.getTrame(lue));
		}
	}

	@Test
	public void readTramSauteLesChampsVides()
	{
		// Empty fields before, between and after separators are dropped, so ;1;;4;8003; gives
		// three fields.
		assertArrayEquals(new String[] { "1", "4", "8003" }, DataProtocole.readTram(";1;;4;8003;", ";"));
	}

	@Test
	public void getConnexionArreteSeulementPourZero()
	{
		// getConnexion is true only for a connexion value of 0.
		assertTrue(new DataProtocole(0, 1, 0, 0).getConnexion());
		assertFalse(new DataProtocole(1, 1, 0, 0).getConnexion());
		assertFalse(new DataProtocole(2, 1, 0, 0).getConnexion());
	}

	@Test(expected = NullPointerException.class)
	public void uneDonneeInconnueLeve()
	{
		deuxDonnees().getDonnee("donnee3");
	}

	@Test(timeout = 10000)
	public void testIHMSignaleSonPortOccupe() throws Exception
	{
		try (DatagramSocket occupe = new DatagramSocket(7000))
		{
			// With 7000 held, testIHM's failure to bind shows up on the error output.
			String erreurs = Ihm.erreurs(() -> testIHM.main(new String[0]));
			assertTrue(erreurs, erreurs.contains("BindException"));
		}
	}

	@Test(timeout = 10000)
	public void leServeurPrendLePortSuivantEtRecoitUneTrame() throws Exception
	{
		// a taken port whose next one is free
		DatagramSocket pris;
		// Loops until a port given by the system has a free next port; otherwise it closes that
		// port and tries again.
		while (true)
		{
			pris = new DatagramSocket(0);
			try (DatagramSocket suivant = new DatagramSocket(pris.getLocalPort() + 1))
			{
				break;
			} catch (Exception e)
			{
				pris.close();
			}
		}
		J2SENetwork reseau = new J2SENetwork();
		J2SESocket serveur = reseau.createSocketServerDyn(pris.getLocalPort());
		// Since pris holds the given port, the server listens on the next one: on 50001 when pris
		// got 50000.
		assertEquals(pris.getLocalPort() + 1, reseau.getPortRecept());

		J2SESocket client = reseau.createSocketClient();
		client.envoi(deuxDonnees(), InetAddress.getLoopbackAddress(), reseau.getPortRecept());
		assertEquals(J2SESocket.getTrame(deuxDonnees()), serveur.reception());
		client.close();
		reseau.closeSocket(serveur);
		pris.close();
	}
}
