/*
 * Applet that creates a Visuel on each start, printing any exception; init and stop are empty.
 */
import javax.swing.JApplet;

public class IHM_Telecontrole extends JApplet
{
	private static final long serialVersionUID = 1L;

	public void init() 
	{
	}
    
	public void start() {

		try {
			new Visuel();

		}
		catch (Exception e) {
			e.printStackTrace();
		}
    
	}
  
	public void stop()
	{
	}
}
