/*
 * Holds the program's shared settings: image URLs resolved on the classpath by the class loader,
 * which are null if an image is absent, plus network ports and a buffer size. `BalanceSimu` copies
 * `ipIHM` and `portIHMCtrl` into its own static fields when it loads, so they must be set before
 * then.
 */
import java.net.URL;

public class ConfigParameters {

	public static URL 	voyant_rouge = ConfigParameters.class.getClassLoader().getResource("images/voyant_rouge.jpg");
	
	public final static URL 	vert = ConfigParameters.class.getClassLoader().getResource("images/voyant_vert.jpg");
	public final static URL 	socle = ConfigParameters.class.getClassLoader().getResource("images/socle.jpg");
	public final static URL 	tige = ConfigParameters.class.getClassLoader().getResource("images/tige.jpg");
	public final static URL 	rails = ConfigParameters.class.getClassLoader().getResource("images/rails.jpg");
	public final static URL 	apropos = ConfigParameters.class.getClassLoader().getResource("images/apropos.jpg");

	public final static URL 	soclebalance = ConfigParameters.class.getClassLoader().getResource("images/triangle_gris.JPG");
	public final static URL 	barre = ConfigParameters.class.getClassLoader().getResource("images/barre.JPG");
	public final static URL 	bille = ConfigParameters.class.getClassLoader().getResource("images/bille.JPG");
	public final static URL 	engrenage = ConfigParameters.class.getClassLoader().getResource("images/engrenage.jpg");

	/**
	 * Starts null unless assigned before `BalanceSimu` reads it.
	 */
	public static String ipIHM;
		    
	public final static int portIHM = 8000;

	/**
	 * Default controller port, shown as text in the connexion panel.
	 */
	public static int portIHMCtrl = 7000;
	
	public static int TAILLE_BUFFER = 1024;
  public ConfigParameters() {
  }
}
