/*
 * Builds the fixed-size main window of the application. A vertical split pane puts three
 * simulation tabs above a read-only console. Its menu opens an "add model" window where the user
 * enters a name and picks 1 to 10 data rows. `addmaq` rebuilds the grid of name and
 * initial-setpoint fields inside that window's scroll pane, and OK turns the entered texts into a
 * new `GeneriqueSimu` tab. The add window and the lazily built About dialog both keep their
 * widgets in instance fields shared across the listeners.
 */
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/**
 *
 * classe qui définie l'affichage de base de l'IHM
 * 
 * 
 */
public class Visuel

{
	private static final long serialVersionUID = 1L;
	/**
	 * Assigned only in the constructor, so it stays null until a `Visuel` is built; the add-model
	 * window and the About dialog are centred on it.
	 */
	public static JFrame frame;
	private static JSplitPane jSplitPane1 = new JSplitPane();
	private static JScrollPane jScrollPane1 = new JScrollPane();
	/**
	 * Created when the class loads and public static, so code with access to the class can append
	 * console text to it.
	 */
	public static JTextArea jTextArea1 = new JTextArea();
	private static JPanel panel = new JPanel();
	/**
	 * Holds the three fixed simulation tabs, plus one more for each model accepted through OK.
	 */
	private JTabbedPane tabsMain = new JTabbedPane();
	private JDialog aboutBox;
	/**
	 * Raw combo box whose selected index i stands for i+1 data rows; both its own listener and the
	 * OK handler read that index.
	 */
	private JComboBox ComboBox;

	/**
	 * One row per data item: column 0 is the name field, column 1 the initial-setpoint field; it
	 * is replaced each time `addmaq` runs.
	 */
	private JTextField[][] tab;
	private JPanel gridpanel;
	private JScrollPane scrollpane;
	/**
	 * Null when no add-model window exists; OK and Annuler reset it to null after disposing the
	 * window.
	 */
	private JFrame addMaq;
	private JTextField txtnommaq;

	/**
	 *
	 * Point d'entrée de l'application
	 *
	 * @param args
	 */
	public static void main(String[] args) throws Exception
	{
		// The constructor builds and shows the whole interface; no reference to the instance is
		// kept.
		new Visuel();
	}

	// constructeur
	public Visuel()
	{
		// Any exception during construction is only printed, so everything after the failing step
		// is skipped, including making the frame visible.
		try
		{
			frame = new JFrame();
			frame.setSize(new Dimension(900, 810));
			frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
			// Not resizable because every container here uses absolute bounds.
			frame.setResizable(false);
			frame.setTitle("Projet T\u00e9l\u00e9contr\u00f4le");

			// gestion des tabs de l'application
			tabsMain.setLocation(new Point(3, 2));
			// The 650 px height matches the divider location set on the split pane below.
			tabsMain.setSize(new Dimension(880, 650));
			// Each simulation panel is constructed here, so an exception from any of these
			// constructors reaches the outer catch.
			tabsMain.addTab("Moteur \u00e0 courant continu", null, new MoteurSimu(), null);
			tabsMain.addTab("Pendule inverse", null, new PenduleSimu(), null);
			tabsMain.addTab("Balance", null, new BalanceSimu(), null);
			tabsMain.setVisible(true);
			frame.repaint();

			jSplitPane1.setBounds(0, 0, 890, 760);
			jSplitPane1.setDividerLocation(650);
			// With vertical orientation the "left" component is the top (the tabs) and the "right"
			// one is the bottom (the console).
			jSplitPane1.setOrientation(JSplitPane.VERTICAL_SPLIT);
			jSplitPane1.setName("jSplitPane1");
			jSplitPane1.setRightComponent(jScrollPane1);
			jSplitPane1.setLeftComponent(tabsMain);

			jScrollPane1.setName("jScrollPane1");
			jScrollPane1.setViewportView(jTextArea1);
			jScrollPane1.setSize(900, 20);
			jScrollPane1.setAutoscrolls(true);

			jTextArea1.setBackground(Color.black);
			jTextArea1.setColumns(20);
			jTextArea1.setForeground(Color.green);
			jTextArea1.setLineWrap(true);
			jTextArea1.setRows(5);
			jTextArea1.setWrapStyleWord(true);
			jTextArea1.setToolTipText("Console");
			jTextArea1.setName("jTextArea1");
			jTextArea1.setSize(900, 20);
			jTextArea1.setAutoscrolls(true);
			// Output only: the user cannot type into the console.
			jTextArea1.setEditable(false);

			// Null layout, so the split pane appears only through its own setBounds call.
			panel.setLayout(null);
			panel.setBounds(new Rectangle(0, 0, 900, 770));
			panel.add(jSplitPane1, null);

			// Menu :
			JMenuBar jMenuBar1 = new JMenuBar();
			JMenu FileMenu = new JMenu("Fichier");
			JMenu AboutMenu = new JMenu("Aide");
			JMenuItem AddMaqItem = new JMenuItem("Rajouter une maquette");
			JMenuItem QuitItem = new JMenuItem("Quitter");
			JMenuItem AboutItem = new JMenuItem("A propos");

			QuitItem.addActionListener(new java.awt.event.ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					// Ends the JVM directly, like the frame's EXIT_ON_CLOSE.
					System.exit(0);
				}
			});

			AddMaqItem.addActionListener(new java.awt.event.ActionListener()
			{

				public void actionPerformed(ActionEvent e)
				{
					// One window at a time: its widgets are kept in the fields of this class.
					if (addMaq != null && addMaq.isDisplayable()) return;
					try
					{
						// Each opening creates new widgets and overwrites the shared fields from
						// any previous window.
						addMaq = new JFrame("Ajouter une maquette");

						JPanel panel1 = new JPanel();

						JLabel nommaq = new JLabel("Nom maquette :");
						JLabel nbdonnes = new JLabel("Nombre de donn\u00e9es :");

						txtnommaq = new JTextField();

						ComboBox = new JComboBox();

						JButton ok = new JButton("OK");
						JButton annuler = new JButton("Annuler");

						// scrollpane
						scrollpane = new JScrollPane();
						// The scroll pane must exist before `addmaq(1)` runs, because `addmaq`
						// installs its grid as the scroll pane's view; one row matches the combo's
						// first entry "1".
						scrollpane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
						scrollpane.setBounds(new Rectangle(0, 50, 700, 500));
						scrollpane.setAutoscrolls(true);

						// placement des éléments
						tab = addmaq(1);

						nommaq.setBounds(new Rectangle(20, 20, 120, 20));
						txtnommaq.setBounds(new Rectangle(110, 20, 80, 20));
						nbdonnes.setBounds(new Rectangle(200, 20, 120, 20));
						ComboBox.setModel(new DefaultComboBoxModel(new String[]
						{ "1", "2", "3", "4", "5", "6", "7", "8", "9", "10" }));
						ComboBox.setBounds(new Rectangle(330, 20, 60, 20));
						ComboBox.addActionListener(new ActionListener()
						{
							public void actionPerformed(ActionEvent evt)
							{
								// Picking "5" gives index 4, so `addmaq(5)` builds five fresh rows
								// and discards any text typed earlier.
								int i = ComboBox.getSelectedIndex();
								tab = addmaq(i + 1); // Récupère le nombre de
														// donnée
							}
						});
						ok.setBounds(new Rectangle(400, 600, 40, 25));
						ok.setMargin(new Insets(0, 0, 0, 0));
						ok.addActionListener(new ActionListener()
						{
							public void actionPerformed(ActionEvent e)
							{
								// The name is read before the window is disposed.
								String nom = txtnommaq.getText();
								addMaq.dispose();
								addMaq = null;

								/*
								 * On suppose que la maquette sera ajoutée de
								 * façon à fonctionner (tableau contenant un
								 * nombre de données suffisant avec valeur
								 * comprise dans l'écart correct) et on ne vérifie
								 * donc pas l'ensemble.
								 */

								// création d'une maquette générique à partir
								// des données rentrés par l'utilisateur.
								int select = ComboBox.getSelectedIndex();
								// The combo listener built `tab` with getSelectedIndex()+1 rows,
								// so the loop bound select stays inside it. For example, index 2
								// copies three rows.
								String[][] tabb = new String[select + 1][2];
								for (int i = 0; i <= select; i++)
								{
									// Texts are copied unchecked, as the note above states: column
									// 0 is the name, column 1 the initial setpoint.
									tabb[i][0] = tab[i][0].getText();
									tabb[i][1] = tab[i][1].getText();
								}

								// création de l'onglet de la nouvelle maquette
								try
								{
									// If the `GeneriqueSimu` constructor throws, no tab is added,
									// but the lines after this still select the last existing tab.
									tabsMain.addTab(nom, null, new GeneriqueSimu(nom, tabb), null);
								} catch (Exception ex)
								{
									ex.printStackTrace();
								}
								int count = tabsMain.getTabCount();
								// getTabCount()-1 is the last tab, which on success is the one
								// just added.
								tabsMain.setSelectedIndex(count - 1);
							}
						});

						annuler.setBounds(new Rectangle(460, 600, 50, 25));
						annuler.setMargin(new Insets(0, 0, 0, 0));
						annuler.addActionListener(new ActionListener()
						{
							public void actionPerformed(ActionEvent e)
							{
								// The window is discarded and nothing is added.
								addMaq.dispose();
								addMaq = null;
							}
						});

						// panel principal
						panel1.setLayout(null);
						panel1.setBounds(new Rectangle(0, 0, 700, 700));
						panel1.setBackground(Color.WHITE);

						panel1.add(nommaq);
						panel1.add(nbdonnes);
						panel1.add(txtnommaq);
						panel1.add(ComboBox);
						panel1.add(ok);
						panel1.add(annuler);
						panel1.add(scrollpane);

						addMaq.setSize(new Dimension(700, 700));
						// Closing from the title bar disposes the window but leaves `addMaq`
						// non-null; the isDisplayable check lets the menu open a new one.
						addMaq.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
						addMaq.setResizable(false);
						addMaq.setLocationRelativeTo(Visuel.frame);
						addMaq.setAlwaysOnTop(true);
						addMaq.add(panel1);
						addMaq.setVisible(true);

					} catch (Exception ex)
					{
						ex.printStackTrace();
					}
				}
			});

			AboutItem.addActionListener(new java.awt.event.ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					// Built on first use; Close disposes it and resets it to null, so the next
					// click rebuilds it. A title-bar close keeps the reference and goes to the
					// else branch.
					if (aboutBox == null)
					{
						aboutBox = new JDialog();
						JButton closeButton = new JButton();
						JLabel appTitleLabel = new JLabel();
						JLabel appVendorLabel = new JLabel();
						JLabel homepageLabel = new JLabel();
						JLabel versionLabel = new JLabel();
						JLabel appHomepageLabel = new JLabel();
						JLabel appDescLabel = new JLabel();
						// The image comes from `ConfigParameters.engrenage`.
						JLabel imageLabel = new JLabel(new ImageIcon(ConfigParameters.engrenage));
						JLabel appHomepageLabel1 = new JLabel();

						closeButton.setBounds(400, 140, 80, 23);
						closeButton.setText("Close");
						closeButton.addActionListener(new ActionListener()
						{
							public void actionPerformed(ActionEvent evt)
							{
								aboutBox.dispose();
								aboutBox = null;
							}
						});
						// The title keeps its style, adds bold, and is 4 points larger than the
						// default size.
						appTitleLabel.setFont(appTitleLabel.getFont().deriveFont(
								appTitleLabel.getFont().getStyle() | Font.BOLD,
								appTitleLabel.getFont().getSize() + 4));
						appTitleLabel.setText("T\u00e9l\u00e9controle Temps R\u00e9el");
						appTitleLabel.setBounds(180, 10, 200, 19);
						appVendorLabel.setText("et repris par Alice Martin, Bruno Petit, Claire Roux et");
						appVendorLabel.setBounds(140, 60, 363, 14);
						homepageLabel.setFont(homepageLabel.getFont().deriveFont(
								homepageLabel.getFont().getStyle() | Font.BOLD));
						homepageLabel.setText("Homepage :");
						homepageLabel.setBounds(150, 130, 94, 14);
						versionLabel.setFont(versionLabel.getFont().deriveFont(
								versionLabel.getFont().getStyle() | Font.BOLD));
						versionLabel.setText("Version : 2.0");
						versionLabel.setBounds(150, 110, 120, 14);
						appHomepageLabel.setText("http://www.ecole.example");
						appHomepageLabel.setBounds(230, 130, 140, 14);
						appDescLabel.setText("Logiciel cr\u00e9\u00e9 par Denis Morel, Emilie Blanc, Fabien Garnier");
						appDescLabel.setBounds(140, 40, 370, 14);
						imageLabel.setBounds(0, 0, 130, 177);
						appHomepageLabel1.setText("Gaston Lefort, \u00e9l\u00e8ves de 3\u00e8me ann\u00e9e \u00e0 l'\u00e9cole (promo 2010)");
						appHomepageLabel1.setBounds(140, 80, 390, 14);

						aboutBox.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
						aboutBox.setTitle("A propos");
						// Modal, so the setVisible(true) below blocks this handler until the
						// dialog closes.
						aboutBox.setModal(true);
						// Null layout, so each label shows only where its setBounds puts it.
						aboutBox.getContentPane().setLayout(null);
						aboutBox.setSize(540, 210);
						aboutBox.setLocationRelativeTo(frame);
						aboutBox.getContentPane().add(closeButton);
						aboutBox.getContentPane().add(appTitleLabel);
						aboutBox.getContentPane().add(appVendorLabel);
						aboutBox.getContentPane().add(homepageLabel);
						aboutBox.getContentPane().add(versionLabel);
						aboutBox.getContentPane().add(appHomepageLabel);
						aboutBox.getContentPane().add(appDescLabel);
						aboutBox.getContentPane().add(imageLabel);
						aboutBox.getContentPane().add(appHomepageLabel1);
						aboutBox.setVisible(true);
					} else
					{
						aboutBox.setLocationRelativeTo(frame);
						aboutBox.setVisible(true);
					}
				}
			});

			AboutMenu.add(AboutItem);
			FileMenu.add(AddMaqItem);
			FileMenu.add(QuitItem);
			jMenuBar1.add(FileMenu);
			jMenuBar1.add(AboutMenu);
			frame.setJMenuBar(jMenuBar1);

			// The content is added before setVisible so the frame first appears complete.
			frame.getContentPane().add(panel, null);

			frame.setVisible(true);

		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	// méthode pour rajouter des données
	private JTextField[][] addmaq(int nbdonnee)
	{
		// For nbdonnee=3 the array is 3x2 and the grid receives 9 cells (three per row).
		JTextField[][] tab = new JTextField[nbdonnee][2];
		int i;
		JLabel donnee;
		JLabel valeur;

		// Zero rows with three columns lets GridLayout derive the row count from the number of
		// cells added, with 3 px gaps.
		gridpanel = new JPanel(new GridLayout(0, 3, 3, 3));
		for (i = 0; i < nbdonnee; i++)
		{
			// Row labels count from 1 while the array index counts from 0.
			donnee = new JLabel("Donn\u00e9e " + (i + 1) + " :");
			valeur = new JLabel("Consigne initiale :");
			JTextField txtcons = new JTextField();
			JPanel nompanel = new JPanel();
			JPanel conspanel = new JPanel();
			JPanel donneepanel = new JPanel();

			JLabel nom = new JLabel("Nom :");
			JTextField txtnom = new JTextField();

			tab[i][0] = txtnom;
			tab[i][1] = txtcons;

			donnee.setBounds(new Rectangle(20, 20, 90, 20));
			nom.setBounds(new Rectangle(20, 10, 60, 20));
			txtnom.setBounds(new Rectangle(60, 10, 100, 20));
			valeur.setBounds(new Rectangle(20, 10, 120, 20));
			txtcons.setBounds(new Rectangle(130, 10, 50, 20));

			donneepanel.setMinimumSize(new Dimension(100, 40));
			donneepanel.setBorder(BorderFactory.createTitledBorder(""));
			donneepanel.add(donnee);

			// Null layout, so the name label and field are placed by their own bounds.
			nompanel.setLayout(null);
			nompanel.setMinimumSize(new Dimension(100, 40));
			nompanel.setBorder(BorderFactory.createTitledBorder(""));
			nompanel.add(nom);
			nompanel.add(txtnom);

			conspanel.setLayout(null);
			conspanel.setMinimumSize(new Dimension(100, 40));
			conspanel.setBorder(BorderFactory.createTitledBorder(""));
			conspanel.add(valeur);
			conspanel.add(txtcons);

			gridpanel.add(donneepanel);
			gridpanel.add(nompanel);
			gridpanel.add(conspanel);
		}
		// Replaces the scroll pane's previous grid, so only the latest set of rows is shown.
		scrollpane.setViewportView(gridpanel);
		// The caller stores this in `tab`, whose rows the OK handler reads by index.
		return tab;
	}
}
