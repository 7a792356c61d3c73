/*
 * Builds the Swing panel that simulates a ball-on-beam balance and exchanges data with a remote
 * controller. A connexion panel takes an IP and port; connecting creates an AcquisitionBalance,
 * sends the current ball position as a setpoint, starts the acquisition and resumes the paused
 * `abIHM` object. The panel state lives in static fields that the rest of the program writes
 * (`position`, `angle`, `cmd`) and that `refresh` reads while `verif` is 1. `refresh` redraws the
 * labels, tilts the beam and moves the ball. The graph buttons open `Graphiques` windows over
 * `abIHM`'s lists.
 */
import java.awt.Color;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.net.InetAddress;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.jfree.ui.RefineryUtilities;

public class BalanceSimu extends JPanel{

	private static final long serialVersionUID = 1L;
	
	private JLabel socle = new JLabel(new ImageIcon(ConfigParameters.soclebalance));
	private JLabel barre = new JLabel(new ImageIcon(ConfigParameters.barre));
	/**
	 * Static because the static `refresh` moves the ball on every update.
	 */
	private static JLabel bille = new JLabel(new ImageIcon(ConfigParameters.bille));
	/**
	 * Rotates the beam image; created in `jbInit`, so `refresh` needs the panel built first.
	 */
	private static JXTransformer trans;

	public static JButton grapheanglebut = new JButton();
	
	public static JButton graphepositionbut = new JButton();
	
	private JCheckBox graphanglecheckbox = new JCheckBox();
	
	private JCheckBox graphposicheckbox = new JCheckBox();
	
	/**
	 * Refresh period in milliseconds as typed into `txtvit`; it is stored here only, and other
	 * code reads it.
	 */
	public static int vitesse =300;
	
	private static JPanel acquisitionPanel = new JPanel();
	
	public static JPanel infodonneepanel = new JPanel();
	
	public static JLabel Position = new JLabel();
	
	public static JLabel Angle = new JLabel();
	
	public static Graphiques grapheangle;
	
	public static Graphiques grapheposition;
	
	private JLabel label4 = new JLabel();
	
	private JLabel label6 = new JLabel();
	
	private JPanel panelrestitution = new JPanel();
	
	private JButton graphecmdbut = new JButton();
	
	private JCheckBox cmdcheckbox = new JCheckBox();
	
	private JLabel labelhisto = new JLabel();
	
	public static Graphiques graphecmd;
	
	public static JPanel infocmdpanel = new JPanel();
	
	public static JLabel cmdlabel = new JLabel();
	
	private static JButton deconnexionbut = new JButton();
	
	private static JButton connexionbut = new JButton();
	
	/**
	 * Kept as text and parsed into `portCtrl` on each send, so a port typed in the connexion panel
	 * applies to the next setpoint.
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

	private JLabel label2 = new JLabel();
	
	private JLabel labelposition = new JLabel();

	private JTextField txtposition = new JTextField();

	public static JButton updatebut = new JButton();
	
	private JPanel panelconsigne = new JPanel();
	
	private JTextField txtvit = new JTextField();
	
	private JLabel labelperiode = new JLabel();
	
	private JLabel label5 = new JLabel();
	
	JButton speedbut = new JButton();
	
	private static JLabel titrelabel = new JLabel();
    
	public static int position =0;

	/**
	 * In radians, as the labels convert it with `Math.toDegrees` and `refresh` feeds it to `cos`
	 * and `sin`.
	 */
	public static double angle =  0;
	
	/**
	 * Angle already applied to the beam, so `refresh` can rotate by the difference only.
	 */
	private static double lastangle = 0;
	
	public static int cmd =  0;

	private static J2SENetwork j2senetwork = new J2SENetwork();
	
	/**
	 * Made once when the class loads and reused for every setpoint sent.
	 */
	private static J2SESocket j2sesocket = j2senetwork.createSocketClient();

	private static InetAddress AdrIpCtrl = null;
	
	private static int portCtrl;
	
	public static AcquisitionBalance ab;
	
	public static AcquisitionBalanceIHM abIHM;
	
	public static String trame;
	
	/**
	 * Sizes of `abIHM`'s lists at the last connexion; the graph buttons pass them to `Graphiques`
	 * with the history checkbox.
	 */
	public static int lastlistanglesize = 0;
	
	public static int lastlistpositionsize = 0;
	
	public static int lastlistcmdsize = 0;
	
	/**
	 * Sequence number carried in each setpoint's `temps1`; reset to 0 on disconnexion or a failed
	 * connexion.
	 */
	private static int numcom = 0;
	
	/**
	 * 1 while connected, 0 otherwise. It guards against connecting twice, gates setpoint sends
	 * from `updatebut` and makes `refresh` do nothing when disconnected.
	 */
	public static int verif = 0;
	
	/**
	 * Volatile so other threads see the `false` written on disconnexion.
	 */
	public static volatile boolean go = false;
	
    
    /**
     * `abIHM` is started and then suspended at once, so it exists for the graph buttons but stays
     * paused until a connexion resumes it. A failure while building the layout is only printed.
     */
    public BalanceSimu()throws Exception {
    	abIHM = new AcquisitionBalanceIHM();
    	abIHM.start();
    	abIHM.suspend();
        try {
            jbInit();
        }
        catch(Exception ex) {
            ex.printStackTrace();
        }
    }
 
    /**
     * Every container uses a null layout, so each component is placed by the absolute bounds set
     * here.
     */
    void jbInit() throws Exception {

         label2.setBounds(new Rectangle(365, 30, 60, 20));
        label2.setText("cm(s)");
        labelposition.setBounds(new Rectangle(200, 30, 130, 25));
        labelposition.setText("Position Bille :");
        txtposition.setBounds(new Rectangle(305, 30, 50, 25));
        txtposition.setText(position+"");
		txtposition.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyPressed(KeyEvent keyEvent) {
			}

			public void keyReleased(KeyEvent keyEvent) {
				// Pressing Enter in the field acts as a click on `updatebut`.
				if (keyEvent.getKeyCode() == KeyEvent.VK_ENTER) {
					updatebut.doClick();
				}
			}
		});

        updatebut.setBounds(new Rectangle(430, 30, 80, 25));
        updatebut.setText("update");
		updatebut.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// A non-integer entry throws `NumberFormatException` here, and `position` keeps
				// its old value.
				position = (Integer.parseInt(txtposition.getText()));

				if (verif == 1)
					envoiConsigne();
			}
		});

        panelconsigne.setBorder(BorderFactory.createTitledBorder("Consigne"));
        panelconsigne.setLayout(null);
        panelconsigne.setBounds(new Rectangle(30, 170, 840, 100));
        panelconsigne.add(labelposition, null);
        panelconsigne.add(updatebut, null);
        panelconsigne.add(txtposition, null);
        panelconsigne.add(label2, null);
		
        titrelabel.setBounds(new Rectangle(400, 10, 250, 20));
        titrelabel.setText("SIMULATION DE LA BALANCE");

        grapheanglebut.setBounds(new Rectangle(30, 40, 180, 40));
        grapheanglebut.setText("Courbe de l'angle");
		grapheanglebut.addActionListener(new java.awt.event.ActionListener() {
						public void actionPerformed(ActionEvent e) {
							// Each click opens a new window. The y range is -30 to 30 for the
							// angle; `verif` and the saved list size are passed with the history
							// checkbox.
							grapheangle = new Graphiques("Angle Balance", "Angle",
									"Angle de la Balance",
									graphanglecheckbox.isSelected(), verif,
									lastlistanglesize, -30, 30, abIHM.listeangle,
									abIHM.listetpsangle);
							grapheangle.pack();
							RefineryUtilities.centerFrameOnScreen(grapheangle);
							grapheangle.setVisible(true);
						}
					});

		graphepositionbut.setBounds(new Rectangle(300, 40, 180, 40));
		graphepositionbut.setText("Courbe de la position");
		graphepositionbut
				.addActionListener(new java.awt.event.ActionListener() {
					public void actionPerformed(ActionEvent e) {
						// Same as the angle graph, with a y range of -60 to 60 and the position
						// lists.
						grapheposition = new Graphiques("Position Bille",
								"Position", "Position de la bille de la balance",
								graphposicheckbox.isSelected(), verif,
								lastlistpositionsize, -60, 60, abIHM.listeposition,
								abIHM.listetpsposition);
						grapheposition.pack();
						RefineryUtilities.centerFrameOnScreen(grapheposition);
						grapheposition.setVisible(true);
					}
				});
		
        labelperiode.setBounds(new Rectangle(180, 275, 230, 20));
        labelperiode.setText("Période de rafraichissement de l'IHM :");

        speedbut.setBounds(new Rectangle(495, 275, 80, 21));
        speedbut.setText("Entrer");
		speedbut.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Enter in `txtvit` triggers this through `doClick`.
				vitesse = (Integer.parseInt(txtvit.getText()));
			}

		});

        txtvit.setBounds(new Rectangle(400, 275, 60, 20));
        txtvit.setText(vitesse+"");
		txtvit.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyPressed(KeyEvent keyEvent) {
			}

			public void keyReleased(KeyEvent keyEvent) {
				if (keyEvent.getKeyCode() == KeyEvent.VK_ENTER) {
					speedbut.doClick();
				}
			}
		});

        label5.setBounds(new Rectangle(465, 275, 20, 20));
        label5.setText("ms");
		
        graphanglecheckbox.setBounds(new Rectangle(200, 80, 20, 20));
        graphanglecheckbox.setVisible(true);
        graphposicheckbox.setBounds(new Rectangle(470, 80, 20, 20));
        graphposicheckbox.setVisible(true);
        
        label4.setBounds(new Rectangle(30, 80, 250, 20));
        label4.setText("Inclure l'historique à la courbe");
        label6.setBounds(new Rectangle(300, 80, 250, 20));
        label6.setText("Inclure l'historique à la courbe");
        
        socle.setBounds(new Rectangle(350, 160, 88, 44));
        socle.setOpaque(false);
        barre.setBounds(new Rectangle(0, 0, 110, 4));
        bille.setBounds(new Rectangle(379, 135, 23, 23));
        
        // The beam is wrapped so it can be rotated. The 110 by 110 bounds give room for the 110
        // pixel beam at any tilt.
        trans = new JXTransformer(barre);
        trans.setBounds(new Rectangle(339, 105, 110, 110));
        // Zero alpha keeps the transformer's square from hiding the base behind it.
        trans.setBackground(new Color(0,0,0,0));
        
        acquisitionPanel.setLayout(null);
        acquisitionPanel.setBounds(new Rectangle(30, 295, 840, 220));
        acquisitionPanel.setBorder(BorderFactory.createTitledBorder("Acquisitions"));
        acquisitionPanel.add(getInfo(), null);
        acquisitionPanel.add(grapheanglebut, null);
        acquisitionPanel.add(graphepositionbut, null);
        acquisitionPanel.add(graphanglecheckbox, null);
        acquisitionPanel.add(graphposicheckbox, null);
        acquisitionPanel.add(label4, null);
        acquisitionPanel.add(label6, null);
        // Swing paints children with the lowest index on top, so the beam is drawn over the ball
        // and the ball over the base added last.
        acquisitionPanel.add(trans, null);
        acquisitionPanel.add(bille, null);
        acquisitionPanel.add(socle, null);
		
		graphecmdbut.setBounds(new Rectangle(160, 20, 200, 40));
		graphecmdbut.setText("Courbe commande");
		graphecmdbut.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Commands are plotted against `listetpsangle` as their time axis, with a y range
				// of 0 to 1000.
				graphecmd = new Graphiques("Commande Balance", "Commande",
						"Commande de la balance",
						cmdcheckbox.isSelected(), verif, lastlistcmdsize, 0, 1000,
						abIHM.listecmd, abIHM.listetpsangle);
				graphecmd.pack();
				RefineryUtilities.centerFrameOnScreen(graphecmd);
				graphecmd.setVisible(true);
			}

		});

        cmdcheckbox.setBounds(new Rectangle(340, 60, 20, 20));
       cmdcheckbox.setVisible(true);
        
        labelhisto.setBounds(new Rectangle(170, 60, 250, 20));
        labelhisto.setText("Inclure l'historique à la courbe");
        
       // Replaces the static label with a new instance; `refresh` writes to whichever instance is
       // current, so this must run before connecting.
       cmdlabel = new JLabel("Commande = "
				       			+ cmd );
        cmdlabel.setBounds(new Rectangle(11, 25, 160, 16));
        
        infocmdpanel = new JPanel();
       infocmdpanel.setLayout(null);
       infocmdpanel.setBounds(new Rectangle(560, 20, 160, 60));
       infocmdpanel.setBackground(Color.white);
       infocmdpanel.add(cmdlabel, null);
       infocmdpanel.setBorder(BorderFactory.createTitledBorder("Valeurs"));
        
        panelrestitution.setLayout(null);
        panelrestitution.setBounds(new Rectangle(30, 520, 840, 90));
        panelrestitution.setBorder(BorderFactory.createTitledBorder("Restitutions"));
        panelrestitution.add(graphecmdbut, null);
        panelrestitution.add(cmdcheckbox, null);
        panelrestitution.add(labelhisto, null);
        panelrestitution.add(infocmdpanel, null);
        
        setBackground(Color.white);
        setLayout(null);
        setBounds(new Rectangle(0, 0, 900, 800));
        
        
        add(titrelabel, null);
        add(labelperiode, null);
        add(txtvit, null);
        add(label5, null);
        add(speedbut, null);
        add(panelconsigne, null);
        add(acquisitionPanel, null);
        add(panelrestitution, null);
        add(getIp_controleur(), null);
    }
	
	/**
	 * Resolves `ip` and builds a protocol message holding `position` as `donnee1` and `numcom` as
	 * `temps1`. It then sends the message through the shared socket to the port currently in
	 * `port`. Example: the first send after a connexion carries `temps1` 0 and the next carries 1.
	 */
	public static void envoiConsigne() {

		try {
			// A name that does not resolve stops the send, so no setpoint goes to an earlier
			// address.
			AdrIpCtrl = InetAddress.getByName(ip);
		} catch (Exception e) {
			throw new IllegalArgumentException(e.getMessage(), e);
		}

		DataProtocole datasent = new DataProtocole(1, 1,
				AcquisitionBalance.portIHM, 1);

			datasent.setDonnee("donnee1", position);
			datasent.setTemps("temps1", numcom);

			numcom++;

			// A non-numeric port text throws `NumberFormatException` here, after `numcom` has
			// already been incremented.
			portCtrl = Integer.parseInt(BalanceSimu.port);

			j2sesocket.envoi(datasent, AdrIpCtrl, portCtrl);


		}


	/**
	 * `action` is compared by reference; the callers pass the literals "allumer" and "eteindre".
	 * Each branch runs only from the opposite state of `verif`, so repeated clicks have no effect.
	 */
	public static void allumerEteindre(String action) throws Exception {
		try {
			if (action == "allumer" && verif == 0) {
				ab = new AcquisitionBalance();
				// The setpoint is sent before `ab.start()` and before `verif` becomes 1. If the
				// send throws, the acquisition is never started and the catch sees `verif` at 0.
				envoiConsigne();
				ab.start();
				abIHM.resume();
				updatebut.setEnabled(false);
				// Baselines taken at connexion, so a graph without history can start from this
				// point.
				lastlistanglesize = abIHM.listeangle.size();
				lastlistpositionsize = abIHM.listeposition.size();
				lastlistcmdsize = abIHM.listecmd.size();
				verif = 1;
			}

			if (action == "eteindre" && verif == 1) {
				// Pauses display acquisition before closing and stopping the controller
				// acquisition; `updatebut` is enabled again only after the state is reset.
				abIHM.suspend();
				ab.close();
				ab.stop();
				go = false;
				verif = 0;
				numcom = 0;
				updatebut.setEnabled(true);

			}
		} catch (Exception ex) {
			// Any failure is printed to standard error. A connexion whose setpoint could not be
			// sent is undone: its acquisition's socket is closed and the red light comes back.
			System.err.println(ex.getMessage());
			// `verif` is still 0 here only when the connexion branch failed, since disconnexion
			// clears it only after closing `ab`.
			if (verif == 0) {
				ab.close();
				numcom = 0;
				rouge.setEnabled(true);
				vert.setEnabled(false);
			}
		}
	}
	
	private static JPanel getIp_controleur() {
		label1.setBounds(new Rectangle(20, 15, 450, 32));
		label1.setText("Poste de contrôle de la balance");
		rouge.setBounds(new Rectangle(600, 60, 25, 25));
		vert.setBounds(new Rectangle(630, 60, 25, 25));
		if (verif == 0)
			vert.setEnabled(false);

		panelconnexion = new JPanel();
		panelconnexion.setLayout(null);
		panelconnexion.setBounds(new Rectangle(30, 30, 840, 120));
		panelconnexion.setBorder(BorderFactory.createTitledBorder("Connexion"));

		connexionbut.setBounds(new Rectangle(420, 50, 110, 25));
		connexionbut.setText("Connexion");
		connexionbut.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {

				ip = textIp.getText();
				labelip.setText("(adresse ip actuelle : " + ip + ")");
				labelip.repaint();
				port = textPort.getText();
				labelport.setText("(port actuel : " + port + ")");
				labelport.repaint();
				// The lights switch to green before the attempt; a failed connexion switches them
				// back inside `allumerEteindre`.
				rouge.setEnabled(false);
				vert.setEnabled(true);

				try {
					// Exceptions are already handled inside `allumerEteindre`, so nothing reaches
					// this empty catch from there.
					allumerEteindre("allumer");
				} catch (Exception e1) {
				}
			}

		});

		deconnexionbut.setBounds(new Rectangle(420, 77, 110, 25));
		deconnexionbut.setText("Déconnexion");
		deconnexionbut.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {

				// Lights switch to red even if nothing was connected, since the disconnexion
				// branch needs `verif` at 1.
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
     * Creates a new `infodonneepanel` on every call and replaces the static reference, so
     * `refresh` repaints the panel from the latest call.
     */
    public static JPanel getInfo()  {
       
            Angle.setBounds(new Rectangle(11, 45, 240, 16));
            Angle.setText("Angle = "+ Math.toDegrees(angle) +" degré(s)");
            
            Position.setBounds(new Rectangle(11, 25, 95, 16));
            Position.setText("Position = "+ position);
            
            infodonneepanel = new JPanel();
          infodonneepanel.setLayout(null);
          infodonneepanel.setBounds(new Rectangle(570, 20, 245, 80));
          infodonneepanel.setBackground(Color.white);
          infodonneepanel.add(Position, null);
          infodonneepanel.add(Angle, null);
          infodonneepanel.setBorder(BorderFactory.createTitledBorder("Valeurs"));
        
          return infodonneepanel;
    }

	/**
	 * Meant to be called repeatedly with fresh `position`, `angle` and `cmd`. Nothing is updated
	 * when disconnected.
	 */
	public static void refresh() {

		if (verif == 1) {
			Position.setText("Position = " + position);
			Angle.setText("Angle = " + Math.toDegrees(angle)
					+ " degré(s)");
			infodonneepanel.repaint();
			cmdlabel.setText("Commande = " + cmd);
			infocmdpanel.repaint();

			// rotation relative de la barre, puis bille placée le long de la barre inclinée
			trans.rotate(angle-lastangle);
			// Must follow the rotate call; without it the next delta would be measured from an
			// older angle and the beam would over-rotate.
			lastangle = angle;
			// The ball sits `position` pixels along the tilted beam from (379, 135), and `int`
			// casts truncate. Example: position 20 at 30 degrees gives x = 379 + 17.32 = 396 and y
			// = 135 + 10 = 145.
			bille.setBounds(new Rectangle((int) (379 + position * Math.cos(angle)), (int) (135 + position * Math.sin(angle)), 23, 23));

			acquisitionPanel.repaint();

		}
	}
}
