import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;

import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * Small working replacement for the outside Swing helper of the same name, which no registry
 * serves: a panel that holds one component, centred at its preferred size, and paints it turned
 * about the panel's centre. Only what BalanceSimu and PenduleSimu call is here.
 */
public class JXTransformer extends JPanel
{
	private static final long serialVersionUID = 1L;
	private JComponent view;
	private double rotation = 0;

	public JXTransformer(JComponent view)
	{
		super(null);
		this.view = view;
		add(view);
	}

	/**
	 * Adds theta radians to the rotation already applied.
	 */
	public void rotate(double theta)
	{
		rotation += theta;
		revalidate();
		repaint();
	}

	public void doLayout()
	{
		Dimension d = view.getPreferredSize();
		view.setBounds((getWidth() - d.width) / 2, (getHeight() - d.height) / 2, d.width, d.height);
	}

	/**
	 * The size of the bounds of the turned view.
	 */
	public Dimension getPreferredSize()
	{
		return turned(view.getPreferredSize());
	}

	public Dimension getMinimumSize()
	{
		return turned(view.getMinimumSize());
	}

	private Dimension turned(Dimension d)
	{
		Rectangle r = AffineTransform.getRotateInstance(rotation).createTransformedShape(new Rectangle(d)).getBounds();
		return new Dimension(r.width, r.height);
	}

	protected void paintChildren(Graphics g)
	{
		Graphics2D g2 = (Graphics2D) g.create();
		g2.rotate(rotation, getWidth() / 2.0, getHeight() / 2.0);
		super.paintChildren(g2);
		g2.dispose();
	}
}
