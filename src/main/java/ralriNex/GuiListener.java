/*
 * Routes Swing events from the tree view, the constraint history list, the toolbar buttons and the
 * pause slider to one shared RalriNex model. In paint mode, press, drag and release build strokes
 * on the view. Outside paint mode, clicks edit the current constraint. Buttons are told apart by
 * their action command strings. The drawing colour lives here: it starts at Config.defaultColor
 * and is handed to each new stroke.
 */
package ralriNex;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.JColorChooser;
import javax.swing.JSlider;
import javax.swing.JToggleButton;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Diese Klasse verarbeitet alle Benutzerereignisse.
 *
 */
public class GuiListener implements MouseListener, ActionListener, MouseMotionListener, ChangeListener {

	private RalriNex tree;
	/**
	 * Changed only by the colour dialog, so it affects strokes started after the change.
	 */
	private Color paintColor;
	
	public GuiListener(RalriNex tree) {
		this.tree = tree;
		paintColor = Config.defaultColor;
	}
	
	@Override
	public void mouseClicked(MouseEvent event) {
		int x = event.getX();
		int y = event.getY();
		
		// A double click on the history list rolls back only when no reduction is running (phase
		// -1) or the last constraint is inkonsistent. Phase is forced to -1 first, then the
		// selected row index goes to removeConstraintsNewerThan before redoHistory.
		if (event.getComponent() instanceof PQConstraintList && event.getClickCount() == 2) {
			PQConstraintList list = (PQConstraintList)event.getComponent();
			if (tree.getPhase() == -1 || tree.getLastConstraint().isInkonsistent()) {
				tree.setPhase(-1);
				tree.removeConstraintsNewerThan(list.getSelectedIndex());
				tree.redoHistory();
			}
		}
		
		// Outside paint mode a click in the tree view toggles every front leaf under the cursor in
		// the current constraint. Nothing changes while a reduction runs or the last constraint is
		// inkonsistent.
		if (!tree.isPaintMode() && event.getComponent() instanceof PQVisual) {
			if (tree.getPhase() != -1 || tree.getLastConstraint() != null && 
					tree.getLastConstraint().isInkonsistent()) {
				return;
			}
			// Every front leaf whose area holds the point is toggled, not just the first match.
			for (PQLeaf leaf : tree.getRoot().getFront()) {
				if (leaf.containsCoordinates(x, y)) {
					if (tree.getConstraint().contains(leaf)) {
						tree.removeConstraintElement(leaf);
					} else {
						tree.addConstraintElement(leaf);
					}
				}
			}
		}
	}

	@Override
	public void mouseEntered(MouseEvent event) {
	}

	@Override
	public void mouseExited(MouseEvent event) {
	}

	@Override
	public void mousePressed(MouseEvent event) {
		if (tree.isPaintMode()) {
			// A press starts a new stroke in the current colour. Drag and release events then add
			// points to it.
			tree.startPoints(event.getX(), event.getY(), paintColor);
		}
	}

	@Override
	public void mouseReleased(MouseEvent event) {
		if (tree.isPaintMode()) {
			tree.addPoint(event.getX(), event.getY());
		}
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		// Commands are matched case-insensitively against the strings set on the toolbar buttons;
		// other commands are ignored.
		if (event.getActionCommand().equalsIgnoreCase("step")) {
			tree.step();
		} else if (event.getActionCommand().equalsIgnoreCase("iterate")) {
			tree.iterate();
		} else if (event.getActionCommand().equalsIgnoreCase("run")) {
			// The toggle state after the click decides between run and pause, so the button itself
			// records whether the model is running.
			if (((JToggleButton)event.getSource()).isSelected()) {
				tree.run();
			} else {
				tree.pause();
			}
		} else if (event.getActionCommand().equalsIgnoreCase("reset")) {
			tree.reset();
		} else if (event.getActionCommand().equalsIgnoreCase("paint")) {
			// The model flag is flipped without reading the button state, so button and model
			// agree only while every click passes through here.
			tree.setPaintMode(!tree.isPaintMode());
		} else if (event.getActionCommand().equalsIgnoreCase("clear")) {
			tree.resetPaintings();
		} else if (event.getActionCommand().equalsIgnoreCase("color")) {
			Color c = JColorChooser.showDialog(null, "Zeichenfarbe wählen", paintColor);
			// The dialog returns null when cancelled; the old colour is kept.
			if (c != null) {
				paintColor = c;
			}
		}
	}

	@Override
	public void mouseDragged(MouseEvent event) {
		if (tree.isPaintMode()) {
			tree.addPoint(event.getX(), event.getY());
		}
	}

	@Override
	public void mouseMoved(MouseEvent event) {
	}

	@Override
	public void stateChanged(ChangeEvent event) {
		if (event.getSource() instanceof JSlider ) {
			// The slider counts in steps of 100 ms, so position 5 sets a 500 ms pause.
			tree.setPauseValue(((JSlider)event.getSource()).getValue()*100);
		}
	}

}
