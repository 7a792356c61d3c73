import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.StringTokenizer;

public class testIHM
{
	public static void main(String[] args)
	{

		int NB_DONNEES = 2;
		int MOTEUR_MAQUETTE = 2;
		String IP_IHM = "localhost";
		int portIHM = -1;

		DatagramPacket consignePacket = null;
		DatagramPacket angleCommandePacket = null;

		DataProtocole trameConsigne = null;
		DataProtocole trameAngleCommande = null;

		// Variables pour la trame
		final int TAILLE_BUFFER = 1024;
		byte[] buffer = new byte[TAILLE_BUFFER];
		int length = buffer.length;
		int i = 0;
		
		try
		{
			/**
			 * Partie réception de la consigne de l'IHM
			 */
			DatagramSocket socketIn = new DatagramSocket(7000);
			consignePacket = new DatagramPacket(buffer, length);
			socketIn.receive(consignePacket);
			// Only the bytes actually received are decoded, not the whole 1024-byte buffer.
			String consigne = new String(buffer, 0, consignePacket.getLength());
			System.out.println(consigne);

			trameConsigne = getDataProtocole(consigne);
			// Replies go to the port announced inside the frame, not to the sender's source port.
			portIHM = trameConsigne.getPort();

			/**
			 * Partie envoi de l'angle mesuré et la commande envoyée au moteur
			 */
			DatagramSocket socketOut = new DatagramSocket();
			// The arguments follow the same order as the parsed header: connection, model, port,
			// data count. The port is the one this station listens on (7000), where the IHM sends
			// its next consigne.
			trameAngleCommande = new DataProtocole(1, MOTEUR_MAQUETTE, socketIn.getLocalPort(), 2); // C'est-à-dire deux données

			// Runs 600 times with i from 1 to 600. With a 100 ms pause between sends this takes
			// about 60 seconds, and the times sent run from 100 to 60000.
			while (i++ < 600)
			{

				trameAngleCommande.setDonnee("donnee1", i); // A modifier avec la
														// bonne valeur
				trameAngleCommande.setTemps("temps1", i * 100);
				trameAngleCommande.setDonnee("donnee2", i * 20); // A modifier avec la
														// bonne valeur
				trameAngleCommande.setTemps("temps2", i * 100);
				String angleEtCommande = getTrame(trameAngleCommande);
				System.out.println(angleEtCommande);
				buffer = angleEtCommande.getBytes();
				length = buffer.length;
				angleCommandePacket = new DatagramPacket(buffer, length, InetAddress.getByName("localhost"), portIHM);
				socketOut.send(angleCommandePacket);
				
				Thread.sleep(100);
			}
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Méthode qui renvoie la trame qui sera utilisée.
	 * 
	 * @param data
	 *            objet DataProtocole
	 * @return trame de données sous forme de chaine de caractères
	 */
	public static String getTrame(DataProtocole data)
	{
		// The header is "connection;model;port;count;", followed by one "value:name:time;" field
		// per data entry.
		String trame = data.getConnexionValeur() + ";" + data.getMaquette() + ";" + data.getPort() + ";" + data.getNbreDonnees() + ";";

		int nbreDonnees = data.getNbreDonnees();

		// Keys are 1-based, donnee1..donneeN and temps1..tempsN. getDataProtocole rebuilds the
		// same keys.
		for (int i = 1; i <= nbreDonnees; i++)
		{
			trame = trame + data.getDonnee("donnee" + i) + ":donnee" + i + ":" + data.getTemps("temps" + i) + ";";
		}

		return trame;
	}

	/**
	 * Méthode qui permet d'avoir une liste de données de la classe
	 * DataProtocole. Utile pour l'utilisateur.
	 * 
	 * @param trame
	 *            de données sous forme de chaine de caractères
	 * @return objet DataProtocole
	 */
	public static DataProtocole getDataProtocole(String trame)
	{
		DataProtocole dataReceived = null;

		/*
		 * first token
		 */

		StringTokenizer st = new StringTokenizer(trame, ";");

		// The first four tokens must be integers. A shorter or malformed header throws, and
		// nothing is returned.
		int connexion = Integer.parseInt(st.nextToken());
		int maquette = Integer.parseInt(st.nextToken());
		int port = Integer.parseInt(st.nextToken());
		int nbreDonnees = Integer.parseInt(st.nextToken());

		// instantiation de l'objet DataProtocole
		dataReceived = new DataProtocole(connexion, maquette, port, nbreDonnees);

		/*
		 * Next tokens for data [value:name:time]
		 */
		String champ = "";
		int i = 1;
		while (st.hasMoreElements())
		{
			champ = st.nextToken();
			StringTokenizer st2 = new StringTokenizer(champ, ":");
			dataReceived.setDonnee("donnee" + i, Double.parseDouble(st2.nextToken()));
			// The name token is skipped, so fields are renumbered by position. The number of
			// fields is not compared with nbreDonnees.
			st2.nextToken();
			dataReceived.setTemps("temps" + i, Integer.parseInt(st2.nextToken()));

			i++;
		}

		return dataReceived;
	}
}
