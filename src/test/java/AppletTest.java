/*
 * Creates the applet and calls init() then start(), and checks that this shows the shared main
 * window with its title and three tabs.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class AppletTest
{
	@Test
	public void startOuvreLaFenetre()
	{
		IHM_Telecontrole applet = new IHM_Telecontrole();
		applet.init();
		applet.start();
		assertTrue(Visuel.frame.isShowing());
		assertEquals("Projet T\u00e9l\u00e9contr\u00f4le", Visuel.frame.getTitle());
		assertEquals(3, Ihm.onglets().getTabCount());
	}
}
