/**
 * Does the part of the applet's host (a browser's Java plug-in or an applet viewer), which JDK 17
 * no longer has: it creates the applet, then calls init() and start(), which open the window.
 */
public class RunApplet
{
	public static void main(String[] args)
	{
		IHM_Telecontrole applet = new IHM_Telecontrole();
		applet.init();
		applet.start();
	}
}
