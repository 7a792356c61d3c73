/*
 * Builds the Swing control panel for an inverted pendulum simulation and keeps its state in static
 * fields that the acquisition threads and the redraw share. The constructor starts the display
 * thread apIHM and suspends it at once. jbInit then lays out every widget with absolute bounds.
 * Connexion copies the typed address and port into ip and port and calls allumerEteindre, which
 * creates the acquisition ap, sends the first setpoint through envoiConsigne, starts ap and
 * resumes apIHM. Déconnexion undoes this in reverse. While verif is 1, refresh rewrites the value
 * labels and moves the base and rod images from position and angle.
 */
import java.awt.Color;
import java.awt.GridBagLayout;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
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

/**
 * Most widgets and every measured value are static, which lets the static methods refresh,
 * envoiConsigne and allumerEteindre reach them without an instance; a second instance would share
 * all of them with the first.
 */
public class PenduleSimu extends JPanel
{
	private static final long serialVersionUID = 1L;
	private static JPanel rail = new JPanel();
	public static JPanel socl = new JPanel(); 
    public static JPanel tig = new JPanel();
    private static JLabel rails = new JLabel();
    private static JLabel socle = new JLabel(new ImageIcon(ConfigParameters.socle));
    public static JLabel tige = new JLabel(new ImageIcon(ConfigParameters.tige));
    //Autres objets
    private JLabel label2 = new JLabel();
    public static JButton grapheanglebut = new JButton();
    public static JButton graphepositionbut = new JButton();
    private JCheckBox graphanglecheckbox = new JCheckBox();
    private JCheckBox graphposicheckbox = new JCheckBox();
    /**
     * Only speedbut changes it in this panel, from the text in txtvit.
     */
    public static int vitesse = 300; // vitesse de rafraichissement des donnees dans ms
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
     * Kept as text to mirror textPort; envoiConsigne parses it on every send, so a non-numeric
     * entry makes that send throw NumberFormatException.
     */
    public static String port = ConfigParameters.portIHMCtrl+"";
    private static String ip = ConfigParameters.ipIHM;
    private static JTextField textIp = new JTextField();
    private static JTextField textPort = new JTextField();
    private static JLabel labelip = new JLabel();
    private static JLabel labelport = new JLabel();
    private static JLabel label1 = new JLabel();
    private static JPanel panelconnexion = new JPanel();
    private static JLabel rouge = new JLabel(new ImageIcon(ConfigParameters.voyant_rouge));
    private static JLabel vert = new JLabel(new ImageIcon(ConfigParameters.vert));
    private JLabel labelposition = new JLabel();
    private JTextField txtposition = new JTextField();
    public static JButton updatebut = new JButton ();
    private JPanel panelconsigne = new JPanel();
    private JTextField txtvit = new JTextField();
    private JLabel labelperiode = new JLabel();
    private JLabel label5 = new JLabel();
    JButton speedbut = new JButton();
    private static JLabel titrelabel = new JLabel();
    /**
     * Sequence number of the next setpoint: starts at 0, grows by one per send, and goes back to 0
     * at each disconnection or failed connexion.
     */
    private static int numcom = 0; 
    /**
     * Connection flag: 1 between a successful allumer and the next eteindre, 0 otherwise. It
     * decides whether updatebut sends, whether refresh redraws and which branch of allumerEteindre
     * runs.
     */
    public static int verif = 0;
    public static int angle = 0;
    /**
     * The default 430 equals min_maquette, so the first term of the base and rod formulas starts
     * at zero.
     */
    public static int position = 430;
  	public static int cmd = 0;
    /**
     * One socket client for the whole class, reused by every envoiConsigne call.
     */
    private static J2SENetwork j2senetwork = new J2SENetwork();
    private static J2SESocket j2sesocket = j2senetwork.createSocketClient();
	private static InetAddress AdrIpCtrl;
	private static int portCtrl;
	public static AcquisitionPendule ap;
	public static AcquisitionPenduleIHM apIHM;
    public static String trame;
    /**
     * Holds the size of apIHM.listeangle at the moment the current connection began; the angle
     * graph button passes it to Graphiques.
     */
    public static int lastlistanglesize=0; //Sera modifié par allumerEteindre()
    public static int lastlistpositionsize=0; //Sera modifié par allumerEteindre()
    public static int lastlistcmdsize=0; //Sera modifié par allumerEteindre()
    public static volatile boolean go = false;
    
    /////Variables pour l'affichage de la simulation
    public static int lgRails = 710;
    public static int lgSocle = 50;
    public static int min = 100;
    public static int lgRails_maquette = 3420;
    public static int min_maquette = 430;
    public static double correction = 0;
    /**
     * refresh rotates the rod by avant+apres, not by angle.
     */
    public static double avant = 0;
    public static double apres = 0;
    public static JXTransformer trans = new JXTransformer(tige); //permet de faire pivoter la tige

    /**
     * Exceptions from jbInit are printed and swallowed, so the panel is still returned half built;
     * one from the AcquisitionPenduleIHM constructor propagates to the caller.
     */
    public PenduleSimu() throws Exception
    {
    	apIHM =  new AcquisitionPenduleIHM();
		apIHM.start(); //Commence le travail en tache de fond dès que la simulation se lance
		// The thread therefore exists before any connexion; allumerEteindre resumes it and
		// eteindre suspends it again.
		apIHM.suspend(); // Mais décide de se suspendre avant le travail
        try
        {
            jbInit();
        } catch (Exception ex)
        {
            ex.printStackTrace();
        }
   		
    }

    /**
     *  Initialisation des différent éléments de l'interface de pilotage
     */

    void jbInit() throws Exception
    {        
        //label2 : unité de la position du pendule
        label2.setBounds(new Rectangle(365, 30, 60, 20));
        label2.setText("cm(s)");
        labelposition.setBounds(new Rectangle(200, 30, 130, 25));
        labelposition.setText("Position Pendule :");
        txtposition.setBounds(new Rectangle(305, 30, 50, 25));
        txtposition.setText(position+"");
        txtposition.addKeyListener(new KeyAdapter()
        {
            public void keyPressed(KeyEvent keyEvent)
            {
            }
            public void keyReleased(KeyEvent keyEvent)
            {
            	// Enter in the field acts as a click on update.
            	if(keyEvent.getKeyCode()==KeyEvent.VK_ENTER)
            	{
            		updatebut.doClick();
            	}
            }
        });
        updatebut.setBounds(new Rectangle(430, 30, 80, 25));
        updatebut.setText("update");
        updatebut.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
            	// A non-integer entry throws NumberFormatException here, before any send, and
            	// position keeps its old value.
            	position=Integer.parseInt(txtposition.getText());
            	// While disconnected the value is only stored; the next Connexion sends it as its
            	// first setpoint.
            	if(verif ==1)
            	{
            		envoiConsigne();
            	}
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
        titrelabel.setText("SIMULATION DU PENDULE INVERSE");
        grapheanglebut.setBounds(new Rectangle(30, 40, 180, 40));
        grapheanglebut.setText("Courbe de l'angle");
        grapheanglebut.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                // Each click opens a new frame. It gets the history checkbox state, the connection
                // flag, the angle list size recorded at connexion, the constants -30 and 30, and
                // apIHM's angle and time lists.
                grapheangle = new Graphiques("Angle Pendule",  "Angle", "Angle du pendule inverse", graphanglecheckbox.isSelected(), verif, lastlistanglesize, -30,30,apIHM.listeangle, apIHM.listetpsangle);
                grapheangle.pack();
                RefineryUtilities.centerFrameOnScreen(grapheangle);
                grapheangle.setVisible(true);
            }
        });
        graphepositionbut.setBounds(new Rectangle(300, 40, 180, 40));
        graphepositionbut.setText("Courbe de la position");
        graphepositionbut.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                // Same pattern as the angle graph, with the position lists, the recorded position
                // list size and the constants 0 and 4000.
                grapheposition = new Graphiques("Position Pendule", "Position", "Position du pendule inverse", graphposicheckbox.isSelected(), verif, lastlistpositionsize, 0, 4000,apIHM.listeposition, apIHM.listetpsposition);
                grapheposition.pack();
                RefineryUtilities.centerFrameOnScreen(grapheposition);
                grapheposition.setVisible(true);
            }
        });
        labelperiode.setBounds(new Rectangle(180, 275, 230, 20));
        labelperiode.setText("Période de rafraichissement de l\'IHM :");
        speedbut.setBounds(new Rectangle(495, 275, 80, 21));
        speedbut.setText("Entrer");
        speedbut.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                // A non-integer entry throws NumberFormatException and leaves vitesse unchanged.
                vitesse= Integer.parseInt(txtvit.getText());               
            }
        });
   
        txtvit.setBounds(new Rectangle(400, 275, 60, 20));
        txtvit.setText(vitesse+"");
        txtvit.addKeyListener(new KeyAdapter()
        {
            public void keyPressed(KeyEvent keyEvent)
            {
            }
            public void keyReleased(KeyEvent keyEvent)
            {
            	if(keyEvent.getKeyCode()==KeyEvent.VK_ENTER)
            	{
            		speedbut.doClick();
            	}
            }
        });
        label5.setBounds(new Rectangle(465, 275, 20, 20));
        label5.setText("ms");
    //-----graphanglecheckbox permet de cocher l'option "inclure l'historique à la courbe" pour le graphe de l'angle
        graphanglecheckbox.setBounds(new Rectangle(200, 80, 20, 20));
        graphanglecheckbox.setVisible(true);
    //----- graphposicheckbox permet de cocher l'option "inclure l'historique à la courbe" pour le graphe de la position
        graphposicheckbox.setBounds(new Rectangle(470, 80, 20, 20));
        graphposicheckbox.setVisible(true);
    //graphanglecheckbox label
        label4.setBounds(new Rectangle(30, 80, 250, 20));
        label4.setText("Inclure l'historique à la courbe");
    //graphposicheckbox label
        label6.setBounds(new Rectangle(300, 80, 250, 20));
        label6.setText("Inclure l'historique à la courbe");
        // With a null layout nothing is placed automatically, so every child gets explicit bounds
        // before it is added.
        acquisitionPanel.setLayout(null);
        acquisitionPanel.setBounds(new Rectangle(30, 295, 840, 220));
        acquisitionPanel.setBorder(BorderFactory.createTitledBorder("Acquisitions"));
        // getInfo, getSocl and getTig place their panels from the current angle and position, so
        // the images start where refresh would put them.
        acquisitionPanel.add(getInfo(), null);
        acquisitionPanel.add(getRail(), null);
        acquisitionPanel.add(getSocl(), null);
        acquisitionPanel.add(getTig(), null);
        acquisitionPanel.add(grapheanglebut, null);
        acquisitionPanel.add(graphepositionbut, null);
        acquisitionPanel.add(graphanglecheckbox, null);
        acquisitionPanel.add(graphposicheckbox, null);
        acquisitionPanel.add(label4, null);
        acquisitionPanel.add(label6, null);
        graphecmdbut.setBounds(new Rectangle(160, 20, 200, 40));
        graphecmdbut.setText("Courbe commande");
        graphecmdbut.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                // The command curve uses apIHM.listetpsangle as its time list.
                graphecmd = new Graphiques("Commande Pendule", "Commande", "Commande du pendule inverse", cmdcheckbox.isSelected(), verif, lastlistcmdsize, 0, 1000, apIHM.listecmd, apIHM.listetpsangle);
                graphecmd.pack();
                RefineryUtilities.centerFrameOnScreen(graphecmd);
                graphecmd.setVisible(true);
            }
        });//cmdcheckbox
        cmdcheckbox.setBounds(new Rectangle(340, 60, 20, 20));
        cmdcheckbox.setVisible(true);
        labelhisto.setBounds(new Rectangle(170, 60, 250, 20));
        labelhisto.setText("Inclure l'historique à la courbe");
        // cmdlabel and infocmdpanel are replaced by new objects here; refresh updates whichever
        // objects these fields hold at that time.
        cmdlabel = new JLabel("Commande = "+cmd);
        cmdlabel.setBounds(new Rectangle(11, 25, 160, 16));
        infocmdpanel=new JPanel();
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
        this.setBackground(Color.white);
        this.setLayout(null);
        this.setBounds(new Rectangle(0, 0, 900, 800));
        this.add(titrelabel, null);
        this.add(labelperiode, null);
        this.add(txtvit, null);
        this.add(label5, null);
        this.add(speedbut, null);
        this.add(panelconsigne, null);
        this.add(acquisitionPanel, null);
        this.add(panelrestitution, null);
        this.add(getIp_controleur(), null);
    }
      
    /**
     * Fonction permettant l'envoi d'une consigne à la carte étudiée.
     */
    public static void envoiConsigne()
    {
    	// ip is resolved again on every send, so an address typed before Connexion applies to the
    	// next setpoint.
    	try
		{
			// A name that does not resolve stops the send, so no setpoint goes to an earlier
			// address.
			AdrIpCtrl = InetAddress.getByName(ip);
		}catch(Exception e){throw new IllegalArgumentException(e.getMessage(), e);}
    	// The packet carries AcquisitionPendule.portIHM, and the current position goes under
    	// donnee1.
    	DataProtocole datasent = new DataProtocole(1,3,AcquisitionPendule.portIHM,1);
    	datasent.setDonnee("donnee1", position);
    	datasent.setTemps("temps1", numcom); //encapsule le numero de commande dans un champ temps
    	// Incremented before the port is parsed, so a send that then fails on the port or the
    	// socket still uses up a number.
    	numcom++;
    	portCtrl = Integer.parseInt(port);
    	// Example: the first send after start, with default values, carries position 430 and
    	// number 0, and numcom is then 1.
    	j2sesocket.envoi(datasent,AdrIpCtrl,portCtrl);
    }
    
    /**
     * Fonction qui permet de lancer / d'arrêter le modèle d'asservissement.
     */
    public static void allumerEteindre(String action) throws Exception
    {
    	try
    	{
	    	// Runs only while disconnected, so a second Connexion while connected changes the
	    	// labels and lights but starts nothing.
	    	if(action == "allumer" && verif==0)
	    	{	
	    		// Created before the send, so the catch block has an ap to close if envoiConsigne
	    		// throws.
	    		ap = new AcquisitionPendule();
	    		// ap is started once the first setpoint is sent, and apIHM is resumed only after
	    		// that.
	    		envoiConsigne();
	    		ap.start();
	    		// The acquisition turns it back on at its first frame, once it has the port.
	    		updatebut.setEnabled(false); //Empêche l'utilisateur de modifier la consigne avant la suspension de la simulation
	    		// Records the current sizes of apIHM's lists; the three graph buttons pass them to
	    		// Graphiques.
	    		lastlistanglesize=apIHM.listeangle.size();
	    		lastlistpositionsize=apIHM.listeposition.size();
	    		lastlistcmdsize=apIHM.listecmd.size();
	    		verif = 1;	
	    		apIHM.resume();
	    		
	    	}
	    	// Runs only while connected, so Déconnexion when nothing is open changes only the
	    	// lights.
	    	if(action == "eteindre" && verif ==1)
	    	{
	    		// apIHM is suspended first, then ap is closed and its thread stopped.
	    		apIHM.suspend();
	    		ap.close();
	    		ap.stop();
	    		go = false;
	    		verif = 0;
	    		// Reset so the next session's first setpoint carries number 0 again.
	    		numcom = 0;
	    		updatebut.setEnabled(true);
	    	}
    	}
		 catch (Exception ex)
    	{
    		// Every exception is swallowed here, so the catch blocks around the callers never
    		// receive one from this method. A connexion whose setpoint could not be sent is
    		// undone: its acquisition's socket is closed and the red light comes back.
    		System.err.println(ex.getMessage());
    		// verif still 0 means the failure came during connexion, before verif was set; a
    		// failure while disconnecting leaves verif at 1 and nothing is undone.
    		if(verif == 0)
    		{
    			ap.close();
    			numcom = 0;
    			rouge.setEnabled(true);
    			vert.setEnabled(false);
    		}
    	}
	     
    }
    
    /**
	 * Cette méthode initialise panelconnexion
	 * 
	 * @return javax.swing.JPanel
	 */
	private static JPanel getIp_controleur() {
		label1.setBounds(new Rectangle(20, 15, 450, 32));
		label1.setText("Poste de contrôle du pendule");
		rouge.setBounds(new Rectangle(600, 60, 25, 25));
		vert.setBounds(new Rectangle(630, 60, 25, 25));
		// The green light starts disabled unless already connected, so only the red one looks lit
		// at start.
		if(verif == 0)
		{
			vert.setEnabled(false);
		}
		// A new panel on every call; jbInit calls this once.
		panelconnexion = new JPanel();
		panelconnexion.setLayout(null);
		panelconnexion.setBounds(new Rectangle(30, 30, 840, 120));
		panelconnexion.setBorder(BorderFactory.createTitledBorder("Connexion"));
		connexionbut.setBounds(new Rectangle(420, 50, 110, 25));
		connexionbut.setText("Connexion");
		connexionbut.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// ip and port are updated before allumerEteindre because envoiConsigne reads them.
				ip = textIp.getText();
				labelip.setText("(adresse ip actuelle : " +ip+")");
				labelip.repaint();
				port = textPort.getText();
				labelport.setText("(port actuel : " +port+")");
				labelport.repaint();
				// The lights switch to green before the attempt; allumerEteindre switches them
				// back if that first send fails.
				rouge.setEnabled(false);
				vert.setEnabled(true);
				try
				{
					PenduleSimu.allumerEteindre("allumer");
				} catch (Exception e1) {}
			}
		});
		deconnexionbut.setBounds(new Rectangle(420, 77, 110, 25));
		deconnexionbut.setText("Déconnexion");
		deconnexionbut.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// The lights go red even when no connection was open.
				rouge.setEnabled(true);
				vert.setEnabled(false);
				try
				{
					PenduleSimu.allumerEteindre("eteindre");
				} catch (Exception e1) {}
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

	/**
	 * Shows the address in use; Connexion rewrites the same text after a change.
	 */
	private static JLabel getJLabelIp()
	{
		labelip.setBounds(new Rectangle(150, 50, 265, 16));
		labelip.setText("(adresse ip actuelle : " +ip+")");
		return labelip;
	}

	private static JLabel getJLabelPort()
	{
		labelport.setBounds(new Rectangle(150, 77, 265, 16));
		labelport.setText("(port actuel : " +port+")");
		return labelport;
	}

	private static JTextField getJTextFieldIp()
	{
		textIp.setBounds(new Rectangle(17, 50, 96, 21));
		textIp.setText(ip);
		return textIp;
	}

	private static JTextField getJTextFieldPort()
	{
		textPort.setBounds(new Rectangle(17, 75, 97, 21));
		textPort.setText(port);
		return textPort;
	}
	/**
	 * Creates a new infodonneepanel on each call and adds the shared Position and Angle labels,
	 * which refresh rewrites.
	 */
	public static JPanel getInfo()
    {
    	Angle.setBounds(new Rectangle(11, 45, 115, 16));
        Angle.setText("Angle = "+angle+" degré(s)");
    	Position.setBounds(new Rectangle(11, 25, 95, 16));
    	Position.setText("Position = "+position);
    	infodonneepanel=new JPanel();
    	infodonneepanel.setLayout(null);
    	infodonneepanel.setBounds(new Rectangle(570, 20, 135, 80));
        infodonneepanel.setBackground(Color.white);
        infodonneepanel.add(Position, null);
        infodonneepanel.add(Angle, null);   
        infodonneepanel.setBorder(BorderFactory.createTitledBorder("Valeurs"));
        return infodonneepanel;
    }
    
    private JPanel getRail() 
    {
        rail.setLayout(new GridBagLayout()); // permet de remplir le panel de façon que seule la taille des images coimpte
        // The rail spans x from min to min+lgRails, 100 to 810 with the defaults.
        rail.setBounds(new Rectangle(min, 200, lgRails, 11));
        rails = new JLabel(new ImageIcon(ConfigParameters.rails));
        rail.add(rails);
        return rail;
    }
    public static JPanel getSocl()
    {
    	socl.setLayout(new GridBagLayout()); // permet de remplir le panel de façon que seule la taille des images coimpte
    	// Maps position onto the rail in integer arithmetic, multiplying before dividing. With
    	// position 430: 0*660/3420 = 0, plus 34+8+100 = 142, minus 9*430/430 = 9, so x = 133. With
    	// 3850: 3420*660/3420 = 660, plus 142, minus 34650/430 = 80, so x = 722.
    	socl.setBounds(new Rectangle(((position-min_maquette)*(lgRails-lgSocle)/lgRails_maquette)+34+8+min-9*position/min_maquette,182,lgSocle,18));
    	socl.add(socle);
        return socl;
    }
    public static JPanel getTig()
    {
    	tig.setLayout(new GridBagLayout()); // permet de remplir le panel de façon que seule la taille des images coimpte
    	// Same mapping as the base, shifted by 34-25+14 = 23 instead of 42, so x is the base's x
    	// minus 19 plus angle/2. With position 430 and angle 0, x = 114; angle 10 gives 119; angle
    	// 1 or -1 adds 0, as integer division truncates toward zero.
    	tig.setBounds(new Rectangle(((position-min_maquette)*(lgRails-lgSocle)/lgRails_maquette)+34-(lgSocle/2)+14+angle/2+min-9*position/min_maquette,111,90,80));
    	// The transformer wrapping tige is added instead of the label, so the rotation applied in
    	// refresh shows on screen.
    	tig.add(trans);
    	return tig;
    }
    
    //fonction actualisant l'affichage de la position, de l'angle et de la commande du pendule.
     public static void refresh() 
    {
    	// While disconnected the labels and images keep their last values.
    	if (verif==1)
    	{
	    	Position.setText("Position = "+position);
	    	Angle.setText("Angle = "+angle+" degré(s)");
	    	infodonneepanel.repaint();
	    	cmdlabel.setText("Commande = "+cmd);
	    	infocmdpanel.repaint();
	    	// Same formulas as getTig and getSocl, so the images follow the latest position and
	    	// angle.
	    	tig.setBounds(new Rectangle((((position-min_maquette)*(lgRails-lgSocle)/lgRails_maquette)+34-(lgSocle/2)+14+(angle/2))+min-9*position/min_maquette,111,90,80));
	    	socl.setBounds(new Rectangle(((position-min_maquette)*(lgRails-lgSocle)/lgRails_maquette)+34+8+min-9*position/min_maquette,182,lgSocle,18));
	        trans.rotate(avant+apres);
	        tig.repaint();
	        // The whole acquisition panel is repainted so the area the moved panels left is
	        // redrawn too.
	        acquisitionPanel.repaint();
	        
	    }
    	
    }
    
}
