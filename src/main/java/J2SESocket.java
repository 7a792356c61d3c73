import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.util.StringTokenizer;

public class J2SESocket
{
	private DatagramSocket socket = null;
	private String trame;

	public J2SESocket(int port, boolean client)
			throws SocketException
			{
		if (client){
			this.socket = new DatagramSocket();
		}
		else {
			this.socket = new DatagramSocket(port);
		}
		this.returnsocket();
			}

	private DatagramSocket returnsocket()
	{
		return socket;
	}

	public void close(){
		socket.close();
	}

	public void envoi(DataProtocole dataSent, InetAddress addrDest, int portDest)
	{  	
		String msg = getTrame(dataSent);
		byte[] buffer = msg.getBytes();
		int length = buffer.length;

		DatagramPacket dataSentPacket = null;
		try
		{
			dataSentPacket = new DatagramPacket(buffer, length, addrDest, portDest);
			socket.send(dataSentPacket);
		}
		catch (IOException ioe)
		{
			ioe.printStackTrace();
		}
	}


	public static String getTrame(DataProtocole data){

		String trame = "" + data.getConnexionValeur()+";"
		+data.getMaquette()+";"+data.getPort()+";"
		+data.getNbreDonnees()+";";

		int nbreDonnees = data.getNbreDonnees();

		for (int i = 1; i <= nbreDonnees; i++){
			trame+=data.getDonnee("donnee"+i)+":donnee"+i
			+":"+data.getTemps("temps"+i)+";";
		};

		return trame;
	}

	public String reception()
	{  	
		byte[] buffer = new byte[ConfigParameters.TAILLE_BUFFER];
		int length = buffer.length;

		DatagramPacket receivedDataPacket = null;
		try
		{
			receivedDataPacket= new DatagramPacket(buffer, length);
			socket.receive(receivedDataPacket);
			// Récupération sous forme de String de la trame reçue
			trame = new String(buffer, 0, receivedDataPacket.getLength());
		}
		catch (IOException e)
		{
			// En cas d'erreur, la dernière trame reçue est renvoyée
		}  	
		return trame;
	}

	public static DataProtocole getDataProtocole(String trame){

		DataProtocole dataReceived = null;

		// Construction de l'objet StringTokenizer
		StringTokenizer st = new StringTokenizer(trame, ";");

		// Récupération du numéro de connexion dans la trame
		int connexion = Integer.parseInt(st.nextToken());

		// Récupération du numéro de la maquette dans la trame
		int maquette = Integer.parseInt(st.nextToken());

		// Récupération du port d'émission dans la trame
		int port = Integer.parseInt(st.nextToken());

		// Récupération du nombre de données dans la trame
		int nbreDonnees = Integer.parseInt(st.nextToken());

		// Création du DataProtocole à partir des informations tirées de la trame
		dataReceived = new DataProtocole(connexion, maquette, port, nbreDonnees);

		// Récupération des données et des instants dans la trame
		String champ = "";
		for(int i = 1; st.hasMoreElements(); i++){
			champ = st.nextToken();

			StringTokenizer st2 = new StringTokenizer(champ, ":");

			dataReceived.setDonnee("donnee"+i, Double.parseDouble(st2.nextToken()));
			st2.nextToken();
			dataReceived.setTemps("temps"+i, Integer.parseInt(st2.nextToken()));
		}


		return dataReceived;
	}
}
