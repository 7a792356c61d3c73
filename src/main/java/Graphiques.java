import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JPanel;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;
import org.jfree.chart.renderer.xy.XYSplineRenderer;
import org.jfree.data.time.SimpleTimePeriod;
import org.jfree.data.time.TimePeriodValues;
import org.jfree.data.time.TimePeriodValuesCollection;

public class Graphiques extends JFrame {

	private static final long serialVersionUID = 1L;
	private TimePeriodValues series;
	private double domainaxisrange=20000;
	private ValueAxis axis;
	private XYPlot plot;
	private boolean pause=false;
	private int lastpausesize; 
	private JButton reprise;
	private JButton pausebut;

	// Création de la combobox contenant les différents choix du renderer
    private JComboBox ComboBox = new JComboBox();
	
	private ArrayList arraylistdata;
	private ArrayList arraylisttps;

	public Graphiques(final String title,final String rangedef,final String legend,boolean historique, int verif,int lastvalue,double ordonneeinf,double ordonneesup,ArrayList arraylist, ArrayList arraytps) {

		super();

		// Création des listes contenant les données et le temps historiques
		arraylistdata=arraylist;
		arraylisttps=arraytps;


		setTitle(title); 

		// On crée une première série qui a un nom (qui apparaîtra dans la légende)
		series = new TimePeriodValues(legend);

		//Si la courbe est en mode historique
		if (historique==true){
			retablie(0, arraylistdata.size());					
		}

		if (historique==false && verif == 1){

			int currentsize = arraylistdata.size();

			if (currentsize > lastvalue){
				retablie(lastvalue,currentsize);					
			}
		}
		
		// La série à afficher (il peut y en avoir plusieurs)
		TimePeriodValuesCollection dataset = new TimePeriodValuesCollection(series);

		// Le nom du graphique, de l'axe du temps, de l'axe des valeurs, la série à afficher,
		// si on montre une légende, les tooltips (infobulles) et les URLs
		JFreeChart chart = ChartFactory.createTimeSeriesChart(title,
				"Temps",rangedef,dataset, true, true, false);

		plot = chart.getXYPlot();
		axis = plot.getRangeAxis();              
		axis.setRange(ordonneeinf, ordonneesup);
		axis = plot.getDomainAxis();
		axis.setAutoRange(true);
		axis.setFixedAutoRange(domainaxisrange);

		//Définition du juste au corps d'une fenêtre standard pour voir correctement le déroulement de la courbe.

		final JPanel content = new JPanel(new BorderLayout());//Création du JPanel

		final JPanel panelbut = new JPanel();
		panelbut.setBorder(BorderFactory.createTitledBorder("Boutons"));

		final ChartPanel chartPanel = new ChartPanel(chart);//Création du JPanel preparé pour l'affichage d'un graphique

		chartPanel.setPreferredSize(new Dimension(500, 270));
		chartPanel.setAutoscrolls(true);


		JButton zoomout = new JButton("Zoom Out");
		zoomout.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				domainaxisrange=domainaxisrange+5000;
				axis.setFixedAutoRange(domainaxisrange);
			}
		});

		JButton zoomin = new JButton("Zoom In");
		zoomin.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (domainaxisrange>5000) domainaxisrange=domainaxisrange-5000;
				axis.setFixedAutoRange(domainaxisrange);
			}
		});


		reprise=new JButton("reprise");
		reprise.setEnabled(false);
		reprise.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {	
					
				int currentsize = arraylistdata.size();
				if (currentsize > lastpausesize){
					retablie(lastpausesize,currentsize);					
				}
				pause=false;
				reprise.setEnabled(false);
				pausebut.setEnabled(true);
			}
		});



		pausebut=new JButton("Pause");
		pausebut.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				pause=true;
				reprise.setEnabled(true);
				pausebut.setEnabled(false);
				lastpausesize = arraylistdata.size();
			}
		});

				//Création de la combobox
		        ComboBox.setModel(new DefaultComboBoxModel(new String[] { "default renderer", "XYLineAndShapeRenderer", "XYSplineRenderer" }));
		        ComboBox.setName("ComboBox");
		        ComboBox.addActionListener(new java.awt.event.ActionListener()
		        {
		          public void actionPerformed(java.awt.event.ActionEvent evt) 
		          {
		        	
		      		int i = ComboBox.getSelectedIndex();		      	
		      		//Invoque la combobox pour choisir le renderer
		      		switch(i){
		      		case 0:
		      			plot.setRenderer(new XYLineAndShapeRenderer(true, false));
		      		break;
		      		case 1:
		      			plot.setRenderer(new XYLineAndShapeRenderer(true, true));
		      		break;
		      		case 2:
		      			plot.setRenderer(new XYSplineRenderer());
		      		break;
		      		}
		          }
		        });

		
		content.add(chartPanel);
		content.add(panelbut,BorderLayout.SOUTH);//Positionement des boutons sous le graphique
		panelbut.add(zoomout);
		panelbut.add(zoomin);
		panelbut.add(pausebut);
		panelbut.add(reprise);
		panelbut.add(ComboBox);
		setContentPane(content);//Dessin du Panel

		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);//Libère la fenêtre à la fermeture sans quitter l'application
	}

	//fonction qui permet de rétablir les données historiques
	public void retablie(int depart, int fin){


		for (int i = depart; i < fin; i++){
			SimpleTimePeriod m= (SimpleTimePeriod) arraylisttps.get(i);
			Double d = (Double) arraylistdata.get(i);
			series.add(m, d);
		}		    

	}


	//fonction qui permet de rafraichir la courbe en ajoutant une valeur de temps et une valeur de donnée
	public void refresh(double donnee, SimpleTimePeriod now){

		if (!pause){
			// On ajoute un point à la série
			series.add(now, donnee);
		}
	}
}
