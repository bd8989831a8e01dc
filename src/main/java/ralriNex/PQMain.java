/*
 * Frame form of the main window: it builds a RalriNex model and its tree view, pseudo-code view,
 * constraint list and toolbar, then shows them. The config file is loaded first, because the tree
 * size and the slider range come from it. The views and this frame register as model listeners,
 * and one GuiListener serves the view, the list, the buttons and the slider. modelChanged keeps
 * the run controls in line with the model's state. Closing the frame ends the program.
 */
package ralriNex;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.JSplitPane;
import javax.swing.JToggleButton;
import javax.swing.ScrollPaneConstants;

/**
 * Diese Klasse stellt eine Hauptinstanz für einen PQ-Baum dar.
 *
 */
public class PQMain extends JFrame implements RalriNexListener {
	/**
	 * Kept as fields so that modelChanged can enable, disable or deselect them.
	 */
	private JToggleButton play;
	private JButton step;
	private JButton iterate;
	private RalriNex tree;

	public PQMain() {
		super("PQ-Baum");
		
		// Must come before the tree and the slider are built, because both read Config values.
		Config.loadConfFile();
		
		setDefaultCloseOperation(EXIT_ON_CLOSE);
		
		tree = new RalriNex(Config.nodes);

		JLabel label = new JLabel("Anzahl Permutationen");

		// Registered before the views, so this frame's modelChanged is called with the others on
		// every change.
		tree.addListener(this);

		add(label, BorderLayout.SOUTH);

		// The tree view receives the bottom label as well as the model.
		PQVisual view = new PQVisual(tree, label);
		tree.addListener(view);
		
		// One listener instance serves every control, so drawings share one colour choice.
		GuiListener l = new GuiListener(tree);
		view.addMouseListener(l);
		view.addMouseMotionListener(l);
		
		PQPseudoCodeView pseudoView =
				new PQPseudoCodeView(tree);
		pseudoView.repaint();
		tree.addListener(pseudoView);

		PQConstraintList cList =
				new PQConstraintList(tree);
		// The history list needs mouse events for the double-click rollback in GuiListener.
		cList.addMouseListener(l);
		tree.addListener(cList);
		
		JScrollPane pScroll = new JScrollPane(pseudoView, 
				ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED, 
				ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);

		JScrollPane cScroll = new JScrollPane(cList,
				ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED, 
				ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);

		JSplitPane splitRight = new JSplitPane(JSplitPane.VERTICAL_SPLIT,
				pScroll, cScroll);

		JSplitPane splitMain = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT,
				view, splitRight);

		add(splitMain);

		JPanel p = new JPanel(new GridBagLayout());
		GridBagConstraints c = new GridBagConstraints();
		c.fill = GridBagConstraints.NONE;

		ClassLoader loader = getClass().getClassLoader();
		
		step = new JButton(new ImageIcon(loader
				.getResource("ralriNex/pics/step.gif")));
		step.setActionCommand("step");
		step.addActionListener(l);
		step.setToolTipText("Führt den aktuellen Pseudocodeschritt aus.");

		c.gridx = 0;
		c.gridy = 0;
		c.gridwidth = 1;
		// Buttons span both grid rows; column 7 puts the pause caption above the slider.
		c.gridheight = 2;
		c.anchor = GridBagConstraints.LINE_START;

		p.add(step, c);

		iterate = new JButton(new ImageIcon(loader
				.getResource("ralriNex/pics/iterate.gif")));
		iterate.setActionCommand("iterate");
		iterate.addActionListener(l);
		iterate.setToolTipText("Führt alle Pseudocodeschritte bis zur while-Bedingung aus.");

		c.gridx = 1;

		p.add(iterate, c);

		play = new JToggleButton(
				new ImageIcon(loader.getResource("ralriNex/pics/play.gif")));
		play.setSelectedIcon(new ImageIcon(loader
				.getResource("ralriNex/pics/pause.gif")));
		play.setActionCommand("run");
		play.addActionListener(l);
		play.setToolTipText("Führt alle Pseudocodeschritte mit eingestellten Pausen aus bzw. pausiert diesen Modus.");

		c.gridx = 2;

		p.add(play, c);

		JButton b = new JButton(new ImageIcon(loader
				.getResource("ralriNex/pics/reset.gif")));
		b.setActionCommand("reset");
		b.addActionListener(l);
		b.setToolTipText("Stellt den universellen PQ-Baum wieder her und setzt alle bisherigen Constraints zurück.");

		c.gridx = 3;

		p.add(b, c);

		JToggleButton tb = new JToggleButton(new ImageIcon(loader
				.getResource("ralriNex/pics/paint.gif")));
		tb.setSelectedIcon(new ImageIcon(loader
				.getResource("ralriNex/pics/paintPressed.gif")));
		tb.setActionCommand("paint");
		tb.addActionListener(l);
		tb.setToolTipText("Wechselt in den Zeichen-Modus bzw. beendet diesen.");

		c.gridx = 4;

		p.add(tb, c);

		b = new JButton(new ImageIcon(loader
				.getResource("ralriNex/pics/clear.gif")));
		b.setActionCommand("clear");
		b.addActionListener(l);
		b.setToolTipText("Löscht alle bisherigen Zeichnungen des Zeichen-Modus.");

		c.gridx = 5;

		p.add(b, c);
		
		b = new JButton(new ImageIcon(loader
				.getResource("ralriNex/pics/colors.gif")));
		b.setActionCommand("color");
		b.addActionListener(l);
		b.setToolTipText("Zeichenfarbe auswählen.");

		c.gridx = 6;

		p.add(b, c);
		
		// Caption and slider stretch sideways, and weightx 1 gives them all spare width.
		c.fill = GridBagConstraints.HORIZONTAL;
		
		c.gridx = 7;
		c.gridy = 0;
		c.weightx = 1;
		c.gridheight = 1;
		
		p.add(new JLabel(" Pause (in 100ms):"), c);
		
		// Integer division turns the Config milliseconds into 100 ms steps: 2000 gives a maximum
		// of 20 and 500 a start of 5. GuiListener multiplies the value by 100 again.
		JSlider slide = new JSlider(JSlider.HORIZONTAL,0,Config.maxPause/100,Config.pause/100);
		slide.setToolTipText("Setzt die Pause zwischen einzelnen Pseudocodebefehlen, in 100ms");
		slide.setMinorTickSpacing(1);
		slide.setMajorTickSpacing(5);
		slide.setPaintTicks(true);
		slide.setPaintLabels(true);
		// With minor ticks 1 apart, snapping allows only whole steps of 100 ms.
		slide.setSnapToTicks(true);
		slide.addChangeListener(l);
		
		c.gridy = 1;
		
		p.add(slide, c);

		add(p, BorderLayout.NORTH);

		setLocation(200, 200);
		setSize(800, 600);

		// Both dividers are set from the frame width, so at 800 pixels each is placed at 400.
		splitMain.setDividerLocation((int) (0.5 * getWidth()));
		splitRight.setDividerLocation((int) (0.5 * getWidth()));

		setVisible(true);
		// Sends a first change event so that every listener shows the starting state.
		tree.fireModelChanged();
	}

	/**
	 * Builds and shows the frame; the constructor does all the setup.
	 */
	public static void main(String[] args) {
		new PQMain();
	}

	@Override
	public void modelChanged() {
		// Any mode other than 0 deselects the play toggle, so it shows its play icon again.
		if (tree.getMode() != 0) {
			this.play.setSelected(false);
		}
		// While the last constraint is inkonsistent, step, iterate and run stay disabled. A double
		// click in the history list can still roll back, and reset stays enabled.
		if (tree.getLastConstraint() != null && tree.getLastConstraint().isInkonsistent()) {
			this.play.setEnabled(false);
			this.step.setEnabled(false);
			this.iterate.setEnabled(false);
		} else {
			this.play.setEnabled(true);
			this.step.setEnabled(true);
			this.iterate.setEnabled(true);
		}
	}
}
