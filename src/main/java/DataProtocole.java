/*
 * Carries one message's settings (connexion flag, maquette, port, value count) and named values:
 * doubles in tabledonnees and integer times in tabletemps, each filled with a setter and read back
 * by name. The constructor also records the local host's address through setIP, and readTram
 * splits a received frame into tokens.
 */
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Hashtable;
import java.util.StringTokenizer;

public class DataProtocole 
{
	
	/**
	 * Filled by setIP during construction with the local host's textual address, or an empty
	 * string if the lookup fails.
	 */
	private String adresseIP;
	private int maquette;
	private int connexion;
	private int nbreDonnees;
	private int port;
	
	
	/**
	 * Last value returned by getDonnee or getTemps.
	 */
	private double donnee;
	private int temps;
	/**
	 * Keys are caller-chosen names such as "donnee1". Putting the same name again replaces the
	 * earlier value.
	 */
	private Hashtable tabledonnees = new Hashtable();
	private Hashtable tabletemps = new Hashtable();

	
	

	
	public DataProtocole(int connexion, int maquette, int port, int nbreDonnees)
	{
		
		
		this.connexion = connexion;
		this.maquette = maquette;
		this.port = port;		
		this.nbreDonnees = nbreDonnees;
		
		// The field passed here is still null. setIP overwrites its argument, so the stored
		// address always comes from the local host lookup.
		setIP(adresseIP);
		
		
	}
	
	
	
	

	/**
	 * Each character of token is a separator, and StringTokenizer drops empty tokens:
	 * readTram("a;b;;c", ";") gives {"a", "b", "c"}.
	 */
	public static String[] readTram(String tram, String token)
	{

		StringTokenizer st = new StringTokenizer(tram, token);
		int length = st.countTokens();


		String[] tramTab = new String[length];
		for (int i = 0; i <= length - 1; i++)
		{
			tramTab[i] = st.nextToken();
		}

		return tramTab;
	}	

	
	
	
	public int getConnexionValeur() {
		return connexion;
	}
	public void setConnexionValeur(int connexion) {
		this.connexion = connexion;
	}
	
	
	
	/**
	 * Maps connexion 0 to true (stop) and 1 to false. Any other value prints a message and also
	 * returns false.
	 */
	public boolean getConnexion() 
	{
		
		boolean stopThread =false;
		
		if (this.connexion == 0)
			stopThread = true;
		else if (this.connexion == 1)
		{
			stopThread = false;
		}
		else
		{
			System.out.println("argument connexion invalide");
		}
		
		
		return stopThread;
	}

	
	

	public int getMaquette() {
		return maquette;
	}

	public void setMaquette(int maquette) {
		this.maquette = maquette;
	}
	
	
	
	public int getPort() {
		return port;
	}
	
	public void setPort(int port) {
		this.port = port;
	}
	
	
	
	public int getNbreDonnees()
	{
		return nbreDonnees;
	}
	
	public void setNbreDonnees(int nbreDonnees)
	{
		this.nbreDonnees=nbreDonnees;
	}
	
	
	
	
	/**
	 * The name must have been set with setDonnee, otherwise the null lookup fails on unboxing with
	 * a NullPointerException. getTemps follows the same rule.
	 */
	public double getDonnee(String nomDonnee) {
		
		Double idonnee=(Double)tabledonnees.get(nomDonnee);
		this.donnee=idonnee.doubleValue();
		return this.donnee;
	}
	
	public void setDonnee(String nomDonnee, double donnee) {
		tabledonnees.put(nomDonnee,new Double(donnee));
		
	}
	
	public int getTemps(String nomTemps) {
		
		Integer itemps = (Integer)tabletemps.get(nomTemps);
		this.temps = itemps.intValue();
		return this.temps;
	}
	
	public void setTemps(String nomTemps, int temps) {
		tabletemps.put(nomTemps,new Integer(temps));
	}
	

	
	
	/**
	 * Resolves the local host, then resolves its textual address again to obtain the stored
	 * string.
	 */
	public void setIP(String adip)
	{
		try {
			InetAddress ip = InetAddress.getLocalHost();
			ip = InetAddress.getByName(ip.getHostAddress());
			adip = ip.getHostAddress();
		} catch (UnknownHostException uhe) {
			uhe.printStackTrace();
			System.out.println("erreur format IP");
			adip="";
		}
		adresseIP = adip;
	}
	
	
	public String getIP() 
	{
		return adresseIP;
	}

	
	
	
}
