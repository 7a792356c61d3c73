/*
 * Builds the Swing control panel for one maquette from a name and a table of rows holding a data
 * name and an initial consigne text. Consignes are edited into tabcons, and envoiConsigne packs
 * them into a DataProtocole that j2sesocket sends to the ip and port typed in the connexion panel.
 * Connecting through allumerEteindre sends a first consigne, starts an AcquisitionGenerique and
 * resumes the agIHM thread, whose per-data lists feed the curve windows. Nearly all state is
 * static and shared between the handlers, with verif recording whether a connexion is active. The
 * constructor must set nommaq and the arrays before jbInit and getIp_controleur read them.
 */
import java.awt.Color;
import java.awt.GridLayout;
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
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.jfree.ui.RefineryUtilities;

public class GeneriqueSimu 
		extends JPanel
	{
		
		private static final long serialVersionUID = 1L;
		
		private JPanel acquisitionPanel = new JPanel();
				
		/**
		 * Refresh period shown with an "ms" label. It is replaced only when speedbut parses
		 * txtvit.
		 */
		public static int vitesse = 100;
		
		
		private JComboBox comboacq; 
		private static JButton graphdonneebut;
		private JCheckBox graphdonneecheckbox;
		private static JLabel labelhisto1;
		public static Graphiques[] graphdonnees; 
		public static JPanel infodonneepanel;
		public static JLabel[] valuedonneelabel;
	
		
		private JPanel panelrestitution = new JPanel();
		private JComboBox comboresti;
		private static JButton graphcmdbut;
		private JCheckBox graphcmdcheckbox;
		private static JLabel labelhisto2;
		public static Graphiques[] graphcmd; 
		public static JPanel infocmdpanel;
		public static JLabel[] valuecmdlabel;
	
		
		private static JButton deconnexionbut;
		private static JButton connexionbut;
		public static String port;
		private static String ip;
		private static JTextField textIp;
		private static JTextField textPort;
		private static JLabel labelip;
		private static JLabel labelport;
		private static JLabel label1;
	    
		private static JPanel panelconnexion;
		
		private static JLabel rouge ;
		private static JLabel vert ;
		
		private  JPanel panelconsigne = new JPanel();
		private  JComboBox combocons;
		private static JTextField txtcons;
		public static JButton updatebut;
		static JButton savebut;
		private static JCheckBox conscheckbox;
		private static JLabel conslabel;
		
		private JTextField txtvit = new JTextField();
		private JLabel labelperiode = new JLabel();
		private JLabel label5 = new JLabel();
		JButton speedbut = new JButton();
		private JLabel titrelabel = new JLabel();
		
		private static String nommaq; 
		private static int nbdonnees; 
		/**
		 * Stamp written as every time value of a sent consigne. It grows by one per send.
		 */
		private static int numcom = 0;
		public static String[] tabdonnees;
		/**
		 * Consigne texts, one per data, changed only by savebut. Each must parse as an int when it
		 * is sent.
		 */
		private static String[] tabcons;
		/**
		 * List sizes of agIHM captured at each connexion and passed to new curve windows.
		 * lastgraphcmdsize works the same way for commands.
		 */
		private static int[] lastgraphdonneesize;
		private static int[] lastgraphcmdsize;
		/**
		 * 1 while connected, 0 otherwise. It gates both branches of allumerEteindre and the send
		 * made by Update.
		 */
		public static int verif = 0;
		public static volatile boolean go = false;
		/**
		 * One client socket, created when the class loads, serves every send.
		 */
		private static J2SENetwork j2senetwork = new J2SENetwork();
		private static J2SESocket j2sesocket = j2senetwork.createSocketClient();
		private static InetAddress AdrIpCtrl;
		private static int portCtrl;
		public static AcquisitionGenerique ag;
		public static AcquisitionGeneriqueIHM agIHM;
		public static String tramerecep;
		
		
  /**
   * Each row of tab gives a data name in [0] and its first consigne in [1]. jbInit reads index 0,
   * so tab needs at least one row. For example, {{"a","5"}} gives the labels "a =" and "Commande
   * de a =".
   */
  public GeneriqueSimu(String nom,String[][] tab) throws Exception {
	  
	  nommaq=nom;
	  nbdonnees =tab.length;
	  tabdonnees = new String[nbdonnees];
	  tabcons = new String[nbdonnees];
	  graphdonnees = new Graphiques[nbdonnees];
	  graphcmd = new Graphiques[nbdonnees];
	  lastgraphdonneesize=new int[nbdonnees];
	  lastgraphcmdsize=new int[nbdonnees];
	  valuedonneelabel= new JLabel[nbdonnees];
	  valuecmdlabel= new JLabel[nbdonnees]; 
	  infodonneepanel = new JPanel(new GridLayout(0,1));
	  infodonneepanel.setBounds(new Rectangle(360, 30, 120, 120));
	  infodonneepanel.setBorder(BorderFactory.createTitledBorder("Valeurs"));
	  infodonneepanel.setBackground(Color.white);
	  infocmdpanel = new JPanel(new GridLayout(0,1));
	  infocmdpanel.setBounds(new Rectangle(60, 180, 190, 120));
	  infocmdpanel.setBorder(BorderFactory.createTitledBorder("Valeurs"));
	  infocmdpanel.setBackground(Color.white);
	  for (int i=0;i<nbdonnees;i++)
	  {
		  tabdonnees[i]= tab[i][0];
		  tabcons[i]=tab[i][1];
		  lastgraphdonneesize[i]=0;
		  lastgraphcmdsize[i]=0;
		  valuedonneelabel[i]=new JLabel(tab[i][0]+ " =");
			infodonneepanel.add(valuedonneelabel[i]);
		  valuecmdlabel[i]=new JLabel("Commande de "+tab[i][0]+" =");
			infocmdpanel.add(valuecmdlabel[i]);
	  }
	  // The display thread is started and then paused at once. Only allumerEteindre resumes it
	  // after a connexion.
	  agIHM = new AcquisitionGeneriqueIHM(nbdonnees);
	  agIHM.start();
	  agIHM.suspend();
	  
    // A failure while building the widgets is printed, and construction still completes.
    try {
      jbInit();
    }
    catch(Exception e) {
      e.printStackTrace();
    }

  }
  
  void jbInit() throws Exception {
	  
	  
	  
   combocons= new JComboBox(tabdonnees);
   combocons.setBounds(new Rectangle(130, 30, 100, 20));
   combocons.addActionListener(
       new ActionListener()
       {
         public void actionPerformed(ActionEvent evt)
         {
         	// Shows the stored consigne for the chosen data. Text typed but not saved with
         	// Enregistrer is replaced.
         	int i=combocons.getSelectedIndex();
       		txtcons.setText(tabcons[i]);
         }
       });
   
   // The combo listener above refers to this field. That works because the listener only runs on
   // user action, after the field exists.
   txtcons= new JTextField(tabcons[0]);
   txtcons.setBounds(new Rectangle(250, 30, 100, 20));
   txtcons.addKeyListener(new KeyAdapter(){   		
   	public void keyPressed(KeyEvent keyEvent){
   	
   		}
   		public void keyReleased(KeyEvent keyEvent){
   		// Enter saves the typed consigne for the selected data, the same as a click on
   		// Enregistrer.
   		if(keyEvent.getKeyCode()==KeyEvent.VK_ENTER) {
   			savebut.doClick();
   			
   		}
   	}
   });
   
   updatebut= new JButton("Update");
   updatebut.setBounds(new Rectangle(470, 30, 100, 20));
   updatebut.addActionListener(
	        new ActionListener()
	  {
	    public void actionPerformed(ActionEvent e)
	    {
	    	// Saves first so the send uses the current text. The send happens only while
	    	// connected.
	    	savebut.doClick();
	    	if(verif==1)envoiConsigne();
	 }
	 });
   
   savebut= new JButton("Enregistrer");
   savebut.setBounds(new Rectangle(360, 30, 100, 20));
   savebut.addActionListener(
	        new ActionListener()
	  {
	    public void actionPerformed(ActionEvent e)
	    {
	    	
	    	// The text is stored unchecked. A non-integer fails later in envoiConsigne's parseInt.
	    	String value = txtcons.getText();
	    	int i=combocons.getSelectedIndex();
	    	tabcons[i]=value;
	    	
	 }
	 });
   
   
       // When checked, envoiConsigne sends every stored consigne. When unchecked, it sends only
       // the text in txtcons.
       conscheckbox= new JCheckBox();
       conscheckbox.setBounds(new Rectangle(555, 50, 20, 20));
       conslabel= new JLabel("Toutes les consignes");
       conslabel.setBounds(new Rectangle(430, 50, 140, 20));
       
   
   panelconsigne.setLayout(null);
   panelconsigne.setBounds(new Rectangle(30, 170, 840, 100));
   panelconsigne.setBorder(BorderFactory.createTitledBorder("Consigne"));
   panelconsigne.add(combocons);
   panelconsigne.add(txtcons);
   panelconsigne.add(updatebut);
   panelconsigne.add(savebut);
   panelconsigne.add(conscheckbox);
   panelconsigne.add(conslabel);
   
   
   titrelabel.setBounds(new Rectangle(400, 10, 250, 20));
   titrelabel.setText("SIMULATION DE "+nommaq);
   
   
   labelperiode.setBounds(new Rectangle(180, 275, 230, 20));
   labelperiode.setText("Période de rafraichissement de l'IHM :");
   
   speedbut.setBounds(new Rectangle(495, 275, 80, 21));
   speedbut.setText("Entrer");
   speedbut.addActionListener(
	        new ActionListener()
	  {
	    public void actionPerformed(ActionEvent e)
	    {
	    	// A non-numeric entry throws NumberFormatException, and vitesse keeps its old value.
	    	vitesse = Integer.parseInt(txtvit.getText());
	 }
	 });
   
   txtvit.setBounds(new Rectangle(400, 275, 60, 20));
   txtvit.setText(""+vitesse);
   txtvit.addKeyListener(new KeyAdapter(){   		
    	public void keyPressed(KeyEvent keyEvent){
    	
    		}
    		public void keyReleased(KeyEvent keyEvent){
    		if(keyEvent.getKeyCode()==KeyEvent.VK_ENTER) {
    			speedbut.doClick();
    		}
    	}
    });
    
    label5.setBounds(new Rectangle(465, 275, 20, 20));
    label5.setText("ms");
   
   
    comboacq= new JComboBox(tabdonnees);
    comboacq.setBounds(new Rectangle(100, 30, 100, 20));
    comboacq.addActionListener(
        new ActionListener()
        {
          public void actionPerformed(ActionEvent evt)
          {
          	String s = comboacq.getSelectedItem().toString();
          	// Keeps the button label in step with the chosen data.
          	graphdonneebut.setText("Courbe "+s);

          }
        });
    
    graphdonneebut= new JButton("Courbe "+tabdonnees[0]);
    graphdonneebut.setBounds(new Rectangle(60, 80, 200, 40));
    graphdonneebut.addActionListener(
        new ActionListener()
  {
    public void actionPerformed(ActionEvent e)
    {
  	  // Each click opens a new window and replaces the array entry. The window receives the
  	  // history checkbox, verif, the size captured at connexion, the bounds 0.0 and 4000.0, and
  	  // agIHM's value and time lists for data i.
  	  int i=comboacq.getSelectedIndex();
  	  graphdonnees[i] = new Graphiques(comboacq.getSelectedItem().toString()+" de "+nommaq,comboacq.getSelectedItem().toString(),comboacq.getSelectedItem().toString()+" de "+nommaq,graphdonneecheckbox.isSelected(),verif,lastgraphdonneesize[i],0.0,4000.0,agIHM.listdonnees[i],agIHM.listtpsdonnees[i]);
  	  graphdonnees[i].pack();
  	  RefineryUtilities.centerFrameOnScreen(graphdonnees[i]);
  	  graphdonnees[i].setVisible(true);
  	
 }
 });
    
    graphdonneecheckbox= new JCheckBox();
    graphdonneecheckbox.setBounds(new Rectangle(230, 120, 20, 20));
    graphdonneecheckbox.setVisible(true);
    
    labelhisto1=new JLabel("Inclure l'historique à la courbe");
    labelhisto1.setBounds(new Rectangle(60,120,250,20));
    
    acquisitionPanel.setLayout(null);
    acquisitionPanel.setBounds(new Rectangle(30, 295, 550, 320));
    acquisitionPanel.setBorder(BorderFactory.createTitledBorder("Acquisitions"));
    acquisitionPanel.add(comboacq);
    acquisitionPanel.add(graphdonneebut);
    acquisitionPanel.add(graphdonneecheckbox);
    acquisitionPanel.add(labelhisto1);
    acquisitionPanel.add(infodonneepanel);
    
    
    comboresti= new JComboBox(tabdonnees);
    comboresti.setBounds(new Rectangle(100, 30, 100, 20));
    comboresti.addActionListener(
        new ActionListener()
        {
          public void actionPerformed(ActionEvent evt)
          {
          	String s = comboresti.getSelectedItem().toString();
          	graphcmdbut.setText("Courbe commande "+s);

          }
        });
    
    graphcmdbut= new JButton("Courbe commande "+tabdonnees[0]);
    graphcmdbut.setBounds(new Rectangle(60, 80, 200, 40));
    graphcmdbut.addActionListener(
        new ActionListener()
  {
    public void actionPerformed(ActionEvent e)
    {
  	  int i=comboresti.getSelectedIndex();
  	  // The command curve takes its values from listcmd[i] but uses the same time list as the data
  	  // curve, listtpsdonnees[i].
  	  graphcmd[i] = new Graphiques("Commande "+comboresti.getSelectedItem().toString()+" de "+nommaq,"Commande","Commande "+comboresti.getSelectedItem().toString()+" de "+nommaq,graphcmdcheckbox.isSelected(),verif,lastgraphcmdsize[i],0.0,4000.0,agIHM.listcmd[i],agIHM.listtpsdonnees[i]);
  	  graphcmd[i].pack();
  	  RefineryUtilities.centerFrameOnScreen(graphcmd[i]);
  	  graphcmd[i].setVisible(true);
  	
 }
 });
    
    graphcmdcheckbox= new JCheckBox();
    graphcmdcheckbox.setBounds(new Rectangle(230, 120, 20, 20));
    graphcmdcheckbox.setVisible(true);
    
    labelhisto2=new JLabel("Inclure l'historique à la courbe");
    labelhisto2.setBounds(new Rectangle(60,120,250,20));
    
   
    
    panelrestitution.setLayout(null);
    panelrestitution.setBounds(new Rectangle(590, 295, 280, 320));
    panelrestitution.setBorder(BorderFactory.createTitledBorder("Restitution"));
    panelrestitution.add(comboresti);
    panelrestitution.add(graphcmdbut);
    panelrestitution.add(graphcmdcheckbox);
    panelrestitution.add(labelhisto2);
    panelrestitution.add(infocmdpanel);
    
    
    
    this.setBackground(Color.white);
    // With a null layout every child relies on the absolute bounds set above.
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
    // getIp_controleur reads nommaq for its title, so it must run after the constructor has stored
    // it.
    this.add(getIp_controleur(), null);
  }
	
	/**
	 * Builds a DataProtocole with connexion 1, maquette 4, AcquisitionGenerique.portIHM and the
	 * number of values. Values are named donnee1..donneeN, and each gets the same numcom as its
	 * time. For example, with the box checked, tabcons {"5","7"} and numcom 3, it sends
	 * donnee1=5.0, temps1=3, donnee2=7.0, temps2=3, and numcom becomes 4.
	 */
	public static void envoiConsigne()
	{

		try 
		{
			// A name that does not resolve stops the send, so no consigne goes to an earlier
			// address.
			AdrIpCtrl =  InetAddress.getByName(ip);
		} 
		catch (Exception e) 
		{
			throw new IllegalArgumentException(e.getMessage(), e);
		} 
		
		DataProtocole datasent; 
	
		if(conscheckbox.isSelected())
		{
			datasent =  new DataProtocole(1,4,AcquisitionGenerique.portIHM,nbdonnees);
			for(int i=0;i<nbdonnees;i++)
			{
				// The int read from the text widens to the double that setDonnee stores.
				datasent.setDonnee("donnee"+(i+1), Integer.parseInt(tabcons[i]));
				datasent.setTemps("temps"+(i+1), numcom); 
			}
		}
		else
		{
			datasent =  new DataProtocole(1,4,AcquisitionGenerique.portIHM,1);
			datasent.setDonnee("donnee1", Integer.parseInt(txtcons.getText()));
			datasent.setTemps("temps1", numcom); 
		}
		
		// The counter advances before the port is parsed, so a send that then fails on a bad port
		// still uses up a number.
		numcom++;
		
		// The port text is parsed again at each send, so a change made through Connexion takes
		// effect on the next consigne.
		portCtrl = Integer.parseInt(port);

		j2sesocket.envoi(datasent, AdrIpCtrl, portCtrl); 
		
	}
	
	
	/**
	 * Acts only on "allumer" while verif is 0 and on "eteindre" while verif is 1. Any other call
	 * does nothing.
	 */
	public static void allumerEteindre(String action)throws Exception
	{
		try{
			if(action=="allumer" && verif==0)
			{
				// The acquisition thread is started once the first consigne is sent.
				ag = new AcquisitionGenerique();
				// Sending before ag.start means a failed send leaves the thread unstarted and
				// verif at 0, so the catch below can undo the connexion.
				envoiConsigne();
				ag.start();
				agIHM.resume();
				updatebut.setEnabled(false);
				// The sizes are captured after resuming so new curve windows can tell the history
				// before this connexion apart from new points.
				for (int i=0;i<nbdonnees;i++)
				{
					lastgraphdonneesize[i]=agIHM.listdonnees[i].size();
					lastgraphcmdsize[i]=agIHM.listcmd[i].size();
				}
				verif=1;
			}
			if(action=="eteindre" && verif==1)
			{
				// Pauses the display thread before the acquisition is closed and stopped.
				agIHM.suspend();
				ag.close();
				ag.stop();
				go= false;
				verif=0;
				updatebut.setEnabled(true);
			}
		}
		catch(Exception ex)
		{
			// The message is printed. A connexion whose consigne could not be sent is undone: its
			// acquisition's socket is closed and the red light comes back.
			System.err.println(ex.getMessage());
			if(verif==0)
			{
				ag.close();
				rouge.setEnabled(true);
				vert.setEnabled(false);
			}
		}
		
	}
	
	
	/**
	 * Builds the connexion panel. The ip and port start from ConfigParameters and are shown both
	 * in the text fields and in the "actuel" labels.
	 */
	private static JPanel getIp_controleur() 
	{
		
		
		vert = new JLabel(new ImageIcon(ConfigParameters.vert));
		rouge = new JLabel(new ImageIcon(ConfigParameters.voyant_rouge));
	    
	    port = ""+ConfigParameters.portIHMCtrl;
		
		deconnexionbut = new JButton();
		connexionbut = new JButton();
		ip = ConfigParameters.ipIHM;
		textIp = new JTextField();
		textPort = new JTextField();
		labelip = new JLabel();
		labelport = new JLabel();
		label1 = new JLabel();
		panelconnexion = new JPanel();
		
		label1.setBounds(new Rectangle(20, 15, 450, 32));
		label1.setText("Poste de contrôle de "+nommaq);
		rouge.setBounds(new Rectangle(600, 60, 25, 25));
		vert.setBounds(new Rectangle(630, 60, 25, 25));
		
		if(verif==0)vert.setEnabled(false);
		
		panelconnexion=new JPanel();
		panelconnexion.setLayout(null);
		panelconnexion.setBounds(new Rectangle(30, 30, 840, 120));
		panelconnexion.setBorder(BorderFactory.createTitledBorder("Connexion"));
		connexionbut.setBounds(new Rectangle(420, 50, 110, 25));
		connexionbut.setText("Connexion");
		connexionbut.addActionListener(
				new ActionListener()
				{
					public void actionPerformed(ActionEvent e)
					{
						// The ip and port are read from the fields at each click, and the labels
						// are updated even if the connexion then fails.
						ip = textIp.getText();
						labelip.setText("(adresse ip actuelle : "+ip+")");
						labelip.repaint();
						
						port = textPort.getText();

						labelport.setText("(port actuel : "+port+")");
						labelport.repaint();
						// The lights switch before allumerEteindre runs, which puts them back if
						// the connexion fails.
						rouge.setEnabled(false);
						vert.setEnabled(true);
						
						// allumerEteindre handles its own failures, and anything that still
						// escapes is dropped here.
						try {
							allumerEteindre("allumer");
						} catch (Exception e1) {
						}
					}
				});
		deconnexionbut.setBounds(new Rectangle(420, 77, 110, 25));
		deconnexionbut.setText("Déconnexion");
		deconnexionbut.addActionListener(
				new ActionListener()
				{
					public void actionPerformed(ActionEvent e)
					{
						// The lights go red even when nothing is connected, and in that case
						// allumerEteindre does nothing.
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
	
	
	
	/**
	 * Reuses the label created in getIp_controleur, so it must be called after that method has
	 * created it. The other three helpers follow the same rule.
	 */
	private static JLabel getJLabelIp() {
		labelip.setBounds(new Rectangle(150, 50, 265, 16));
		labelip.setText("(adresse ip actuelle : "+ip+")");
		return labelip;
	}
	
	private static JLabel getJLabelPort() {
		labelport.setBounds(new Rectangle(150, 77, 265, 16));
		labelport.setText("(port actuel : "+port+")");
		return labelport;
	}
	

	
	/**
	 * Shows the current ip, which a Connexion click later reads back as the address to use.
	 */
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
	
	
}
