/*
 * A Swing panel that simulates a motor station: it lays out connexion, consigne, acquisition
 * (angle meter) and restitution (commande label) sections at fixed coordinates, and keeps the
 * session state in static fields. The Connexion button reads ip and port, then calls
 * allumerEteindre("allumer"), which creates an AcquisitionMoteur, sends the current consigne
 * through envoiConsigne, starts the acquisition and resumes the IHM thread. The flag verif (0 or
 * 1) decides which of connect, disconnect and the update button's send may run, and numcom counts
 * the consignes sent in a session. refresh(angle, cmd) is the static entry that moves the needle
 * and rewrites the commande text.
 */
import java.awt.Color;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.net.InetAddress;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.plot.MeterPlot;
import org.jfree.data.Range;
import org.jfree.data.general.DefaultValueDataset;
import org.jfree.ui.RefineryUtilities;

public class MoteurSimu extends JPanel {
	private static final long serialVersionUID = 1L;
	/**
	 * The dataset feeds the plot, the plot feeds the chart and the chart feeds the panel, so a
	 * write to data through setMeterValue moves the needle. They are static so that the static
	 * refresh can reach them, and every instance shares one meter.
	 */
	private static DefaultValueDataset data = new DefaultValueDataset();
	private static MeterPlot meterplot = new MeterPlot(data);
	private static JFreeChart meterchart = new JFreeChart("", JFreeChart.DEFAULT_TITLE_FONT, meterplot, false);
	private static ChartPanel panelMeter = new ChartPanel(meterchart);
	// Composants pour l'Acquisition

	private JButton graphbut = new JButton();

	private JCheckBox graphcheckbox = new JCheckBox();

	private JLabel label4 = new JLabel();

	private JPanel acquisitionPanel = new JPanel();

	/**
	 * Refresh period in milliseconds as typed in txtvit. speedbut overwrites it, and a non-integer
	 * entry throws in parseInt, leaving the old value.
	 */
	public static int vitesse = 100;

	public static Graphiques grapheangle;

	// Composants pour la Restitution

	private static JPanel panelrestitution = new JPanel();

	private JButton cmdgraphbut = new JButton();

	private JCheckBox cmdgraphcheckbox = new JCheckBox();

	public static Graphiques graphecmd;

	private JLabel label6 = new JLabel();

	private static JLabel cmdlabel;

	// Composants pour la Connexion

	private static JButton deconnexionbut = new JButton();

	private static JButton connexionbut = new JButton();

	/**
	 * Kept as text so it can fill textPort and labelport directly. envoiConsigne parses it again
	 * on each send.
	 */
	public static String port = ConfigParameters.portIHMCtrl + "";

	private static String ip = ConfigParameters.ipIHM;

	private static JTextField textIp = new JTextField();

	private static JTextField textPort = new JTextField();

	private static JLabel labelip = new JLabel();

	private static JLabel labelport = new JLabel();

	private static JLabel label1 = new JLabel();

	private static JPanel panelconnexion = new JPanel();

	private static JLabel rouge = new JLabel(new ImageIcon(ConfigParameters.voyant_rouge));

	private static JLabel vert = new JLabel(new ImageIcon(ConfigParameters.vert));

	// Composants pour la Consigne

	private JLabel label2 = new JLabel();

	private JLabel labelcons = new JLabel();

	private JTextField textcons = new JTextField();

	public static JButton updatebut = new JButton();

	/**
	 * Starts at 90 and is shown in textcons at build time. It is the value sent as donnee1.
	 */
	private static int cons = 90;

	private JPanel panelconsigne = new JPanel();

	private JTextField txtvit = new JTextField();

	private JLabel labelperiode = new JLabel();

	private JLabel label5 = new JLabel();

	JButton speedbut = new JButton();

	private JLabel titrelabel = new JLabel();

	// Autres

	public static int angle = 0;

	public static int commande = 0;

	public static int temps = 0;

	/**
	 * Sequence number sent as temps1 and increased after each send. It goes back to 0 on
	 * déconnexion or on a failed connexion.
	 */
	private static int numcom = 0;

	/**
	 * 0 while disconnected and 1 while connected. Both branches of allumerEteindre test it, and
	 * the update button only sends when it is 1.
	 */
	public static int verif = 0;

	private static J2SENetwork j2senetwork = new J2SENetwork();

	/**
	 * One client socket, created when the class loads, is reused for every consigne sent.
	 */
	private static J2SESocket j2sesocket = j2senetwork.createSocketClient();

	private static InetAddress AdrIpCtrl;

	private static int portCtrl;

	public static AcquisitionMoteur am;

	public static AcquisitionMoteurIHM amIHM;

	public static String trame;

	/**
	 * Sizes of the angle and commande lists taken at each connexion. They are handed to Graphiques
	 * together with the history checkbox.
	 */
	public static int lastlistanglesize = 0;

	public static int lastlistcmdsize = 0;

	/**
	 * Only written false here, at déconnexion. It is volatile so the write is visible to other
	 * threads.
	 */
	public static volatile boolean go = false;

	/**
	 * amIHM is started and at once suspended, so it exists before the first "allumer" resumes it.
	 * A failure in jbInit is only printed, which can leave the panel partly built.
	 */
	public MoteurSimu() throws Exception {
		amIHM = new AcquisitionMoteurIHM();
		amIHM.start();
		amIHM.suspend();

		try {
			jbInit();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Every container uses a null layout, so each setBounds call is the component's only
	 * placement. The connexion panel is built last, through getIp_controleur.
	 */
	void jbInit() throws Exception {

		// ///////////////////////////////
		// CREATION DE LA PARTIE Consigne
		// ///////////////////////////////

		label2.setBounds(new Rectangle(360, 30, 60, 20));
		label2.setText("degré(s)");
		labelcons.setBounds(new Rectangle(200, 30, 130, 25));
		labelcons.setText("Angle Moteur :");
		textcons.setBounds(new Rectangle(300, 30, 50, 25));
		textcons.setText(cons + "");
		// Enter in the consigne field clicks updatebut. doClick fires nothing on a disabled
		// button, so while connected Enter has no effect either.
		textcons.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyPressed(java.awt.event.KeyEvent keyEvent) {
			}

			public void keyReleased(java.awt.event.KeyEvent keyEvent) {
				if (keyEvent.getKeyCode() == java.awt.event.KeyEvent.VK_ENTER) {
					updatebut.doClick();
				}
			}
		});
		updatebut.setBounds(new Rectangle(430, 30, 80, 25));
		updatebut.setText("update");
		updatebut.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// A non-integer entry makes parseInt throw and leaves cons unchanged. Connexion
				// disables the button until the first frame, whose port the acquisition takes.
				cons = Integer.parseInt(textcons.getText());
				// On envoi la nouvelle consigne saisie
				if (verif == 1) {
					envoiConsigne();
				}
			}
		});
		panelconsigne.setLayout(null);
		panelconsigne.setBounds(new Rectangle(30, 170, 840, 100));
		panelconsigne.add(labelcons, null);
		panelconsigne.add(updatebut, null);
		panelconsigne.add(textcons, null);
		panelconsigne.add(label2, null);
		panelconsigne.setBorder(BorderFactory.createTitledBorder("Consigne"));

		// ///////////////////////////////
		// CREATION DE LA PARTIE Acquisition
		// ///////////////////////////////
		meterplot.valueToAngle(0);
		panelMeter.setLayout(null);
		panelMeter.setBounds(new Rectangle(230, 20, 300, 280));
		panelMeter.setBorder(BorderFactory.createTitledBorder("Angle du moteur"));
		meterplot.setNeedlePaint(Color.red);
		// A 0 to 360 range drawn over a full 360 degree dial puts 0 and 360 at the same point,
		// with a tick every 45 degrees.
		Range range = new Range(0, 360);
		meterplot.setRange(range);
		meterplot.setTickSize(45);
		meterplot.setMeterAngle(360);
		meterplot.setUnits("Degre(s)");

		titrelabel.setBounds(new Rectangle(400, 10, 250, 20));
		titrelabel.setText("SIMULATION DU MOTEUR");

		graphbut.setBounds(new Rectangle(20, 20, 200, 35));
		graphbut.setText("Courbe de l'angle");
		graphbut.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Each click builds a new window and replaces the earlier reference. The 0 to 360
				// bounds match the meter.
				grapheangle = new Graphiques("Angle Moteur", "Angle", "Angle du moteur à courant continu", graphcheckbox
						.isSelected(), verif, lastlistanglesize, 0, 360, amIHM.listeangle, amIHM.listetps);
				grapheangle.pack();
				RefineryUtilities.centerFrameOnScreen(grapheangle);
				grapheangle.setVisible(true);
			}
		});
		label4.setBounds(new Rectangle(20, 60, 250, 20));
		label4.setText("Inclure l'historique à la courbe");
		graphcheckbox.setBounds(new Rectangle(202, 60, 20, 20));
		graphcheckbox.setVisible(true);
		labelperiode.setBounds(new Rectangle(180, 275, 230, 20));
		labelperiode.setText("Période de rafraichissement de l'IHM :");
		speedbut.setBounds(new Rectangle(495, 275, 80, 21));
		speedbut.setText("Entrer");
		speedbut.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				vitesse = Integer.parseInt(txtvit.getText());
			}
		});
		txtvit.setBounds(new Rectangle(400, 275, 60, 20));
		txtvit.setText(vitesse + "");
		txtvit.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyPressed(java.awt.event.KeyEvent keyEvent) {
			}

			public void keyReleased(java.awt.event.KeyEvent keyEvent) {
				if (keyEvent.getKeyCode() == java.awt.event.KeyEvent.VK_ENTER) {
					speedbut.doClick();
				}
			}
		});
		label5.setBounds(new Rectangle(465, 275, 20, 20));
		label5.setText("ms");
		acquisitionPanel.add(panelMeter, null);
		acquisitionPanel.setLayout(null);
		acquisitionPanel.add(graphbut, null);
		acquisitionPanel.add(graphcheckbox, null);
		acquisitionPanel.add(label4, null);
		acquisitionPanel.setBounds(new Rectangle(30, 295, 550, 320));
		acquisitionPanel.setBorder(BorderFactory.createTitledBorder("Acquisitions"));

		// ///////////////////////////////
		// CREATION DE LA PARTIE Restitution
		// ///////////////////////////////

		cmdgraphbut.setBounds(new Rectangle(20, 20, 220, 45));
		cmdgraphbut.setText("Courbe de la commande");
		cmdgraphbut.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				graphecmd = new Graphiques("Commande Moteur", "Commande", "commande du moteur à courant continu",
						cmdgraphcheckbox.isSelected(), verif, lastlistcmdsize, 0, 4000, amIHM.listecmd, amIHM.listetps);
				graphecmd.pack();
				RefineryUtilities.centerFrameOnScreen(graphecmd);
				graphecmd.setVisible(true);
			}
		});
		label6.setBounds(new Rectangle(20, 60, 250, 20));
		label6.setText("Inclure l'historique à la courbe");
		cmdgraphcheckbox.setBounds(new Rectangle(190, 85, 15, 15));
		cmdgraphcheckbox.setVisible(true);

		cmdlabel = new JLabel("Commande = ");
		cmdlabel.setBounds(new Rectangle(10, 200, 160, 20));
		cmdlabel.setForeground(Color.BLUE);

		panelrestitution.setBounds(new Rectangle(590, 295, 280, 320));
		panelrestitution.setBorder(BorderFactory.createTitledBorder("Restitution"));
		panelrestitution.add(cmdgraphbut, null);
		panelrestitution.add(label6, null);
		panelrestitution.add(cmdgraphcheckbox, null);
		panelrestitution.add(cmdlabel, null);

		// The needle is set to 0 before the panel is shown.
		setMeterValue(0);

		// ///////////////////////////////
		// CREATION DE LA FENETRE
		// ///////////////////////////////

		this.setLayout(null);
		this.setBounds(new Rectangle(0, 0, 900, 800));

		this.add(titrelabel, null);
		this.add(labelperiode, null);
		this.add(txtvit, null);
		this.add(label5, null);
		this.add(speedbut, null);
		this.add(panelconsigne, null);
		this.add(panelrestitution, null);
		this.add(acquisitionPanel, null);
		this.add(getIp_controleur(), null);

		setBackground(Color.white);

	}

	/**
	 * Boxes the int as a Double in the dataset. Errors are printed and not rethrown, so the
	 * declared throws never fires from this body.
	 */
	public static void setMeterValue(int angle) throws Exception {
		try {
			data.setValue(new Double(angle));
		} catch (Exception ex) {
			System.err.println(ex.getMessage());
		}
	}

	// -----------------------------------------------------
	// Méthode d'envoi de la consigne vers le contrôleur du moteur
	// -----------------------------------------------------
	public static void envoiConsigne() {

		// A name that does not resolve stops the send, so no consigne goes to an earlier address.
		try {
			AdrIpCtrl = InetAddress.getByName(ip);
		} catch (Exception e) {
			throw new IllegalArgumentException(e.getMessage(), e);
		}

		// The frame carries AcquisitionMoteur.portIHM.
		DataProtocole datasent = new DataProtocole(1, 2, AcquisitionMoteur.portIHM, 1);

		// utilisation de la classe DataProtocole pour envoyer la consigne

		datasent.setDonnee("donnee1", cons);
		datasent.setTemps("temps1", numcom);
		numcom++;

		// The port text is parsed at each send. A non-numeric port throws NumberFormatException:
		// under "allumer" this reaches that method's catch and undoes the connexion, while from
		// the update button it leaves the listener.
		portCtrl = Integer.parseInt(port);
		j2sesocket.envoi(datasent, AdrIpCtrl, portCtrl);
	}

	/**
	 * Only the strings "allumer" and "eteindre" have an effect. Because each branch first checks
	 * verif, a second connexion or déconnexion in a row does nothing.
	 */
	public static void allumerEteindre(String action) throws Exception {
		try {
			// ----------------------------------------------
			// Démarre l'acquisition si on allume le moteur
			// ----------------------------------------------
			if ("allumer".equals(action)) {
				// si la verif n'est pas fait
				if (verif == 0) {
					// The acquisition's socket is opened before the first consigne is sent, its
					// thread started once the send succeeded, and the IHM thread resumed after.
					am = new AcquisitionMoteur();

					envoiConsigne();
					am.start();

					amIHM.resume();

					updatebut.setEnabled(false);

					// Snapshot of how many points existed before this session, for the graph
					// windows.
					lastlistanglesize = amIHM.listeangle.size();
					lastlistcmdsize = amIHM.listecmd.size();

					// verif is set last, so any failure earlier in this branch reaches the catch
					// with verif still 0.
					verif = 1;
				}
			}

			if ("eteindre".equals(action)) {
				// si la verif est fait
				if (verif == 1) {
					// Teardown order: pause the IHM thread, pause the acquisition, close its
					// socket, then stop its thread. verif goes back to 0 so the next connexion
					// builds a fresh AcquisitionMoteur.
					amIHM.suspend();
					am.suspend();
					am.close();
					am.stop();
					go = false;

					verif = 0;
					numcom = 0;// RAZ du n° de commande
					updatebut.setEnabled(true);
				}
			}

		} catch (Exception ex) {
			System.err.println(ex.getMessage());
			// A connexion whose consigne could not be sent is undone: its acquisition's socket is
			// closed and the red light comes back.
			if (verif == 0) {
				am.close();
				numcom = 0;
				rouge.setEnabled(true);
				vert.setEnabled(false);
			}
		}
	}

	// -----------------------------------------------------
	// Méthode d'initialisation de la connexion au controleur
	// -----------------------------------------------------
	private static JPanel getIp_controleur() {

		label1.setBounds(new Rectangle(20, 15, 450, 32));
		label1.setText("Poste de contrôle du moteur");
		rouge.setBounds(new Rectangle(600, 60, 25, 25));
		vert.setBounds(new Rectangle(630, 60, 25, 25));

		// verif starts at 0, so the green light begins disabled and the red one enabled.
		if (verif == 0) {
			vert.setEnabled(false);
		}

		panelconnexion = new JPanel();
		panelconnexion.setLayout(null);
		panelconnexion.setBounds(new Rectangle(30, 30, 840, 120));
		panelconnexion.setBorder(BorderFactory.createTitledBorder("Connexion"));

		connexionbut.setBounds(new Rectangle(420, 50, 110, 25));
		connexionbut.setText("Connexion");
		connexionbut.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// ip and port are taken from the fields on every click, but when already connected
				// "allumer" does nothing, so they are only used after a déconnexion and a new
				// connexion. allumerEteindre puts the lights back if the connexion fails.
				ip = textIp.getText();
				labelip.setText("(adresse ip actuelle : " + ip + ")");
				labelip.repaint();
				port = textPort.getText();
				labelport.setText("(port actuel : " + port + ")");
				labelport.repaint();
				rouge.setEnabled(false);
				vert.setEnabled(true);
				try {
					allumerEteindre("allumer");
				} catch (Exception e1) {
				}
			}
		});

		deconnexionbut.setBounds(new Rectangle(420, 77, 110, 25));
		deconnexionbut.setText("Déconnexion");
		deconnexionbut.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The lights switch before the teardown. If not connected they already show this
				// state and allumerEteindre does nothing.
				rouge.setEnabled(true);
				vert.setEnabled(false);
				try {
					allumerEteindre("eteindre");
				} catch (Exception e1) {
				}
			}
		});

		panelconnexion.add(deconnexionbut, null);
		panelconnexion.add(connexionbut, null);
		panelconnexion.add(rouge, null);
		panelconnexion.add(vert, null);
		panelconnexion.add(getJLabelIp(), null);
		panelconnexion.add(getJLabelPort(), null);
		panelconnexion.add(getJTextFieldIp(), null);
		panelconnexion.add(getJTextFieldPort(), null);
		panelconnexion.add(label1, null);

		return panelconnexion;
	}

	private static JLabel getJLabelIp() {

		// The label and text field helpers set their position and their first text from the
		// current ip and port values.
		labelip.setBounds(new Rectangle(150, 50, 265, 16));
		labelip.setText("(adresse ip actuelle : " + ip + ")");
		return labelip;
	}

	private static JLabel getJLabelPort() {

		labelport.setBounds(new Rectangle(150, 77, 265, 16));
		labelport.setText("(port actuel : " + port + ")");
		return labelport;
	}

	private static JTextField getJTextFieldIp() {
		textIp.setBounds(new Rectangle(17, 50, 96, 21));
		textIp.setText(ip);
		return textIp;
	}

	private static JTextField getJTextFieldPort() {
		textPort.setBounds(new Rectangle(17, 75, 97, 21));
		textPort.setText(port);
		return textPort;
	}

	/**
	 * Writes the angle to the meter dataset, rewrites the commande text, and repaints both panels.
	 */
	public static void refresh(int angle, int cmd) throws Exception {
		setMeterValue(angle);
		cmdlabel.setText("Commande = " + cmd);
		panelrestitution.repaint();
		panelMeter.repaint();
	}
}
