/*
 * Draws the tree held by a RalriNex model on a Swing panel, then overlays the polylines stored in
 * that model. paintNode starts at the root and recurses through the children. It splits each
 * node's width among its children in proportion to how many front entries each child covers. It
 * colours nodes by model state and records each node's drawn bounds on the node through
 * setCoordinates. modelChanged copies the model's status text to the label and repaints.
 */
package ralriNex;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class PQVisual extends JPanel implements RalriNexListener{

	private RalriNex tree;
	/**
	 * Vertical distance in pixels between a node's centre and its children's centres.
	 */
	private final int STAGE_HEIGHT = 50;
	private final int RADIUS = 10;
	private final int LINE_BEGIN = RADIUS;
	private final int LINE_END = -RADIUS;
	private JLabel l;

	public PQVisual(RalriNex tree, JLabel l) {
		this.tree = tree;
		this.l = l;
		repaint();
	}

	@Override
	public void paintComponent(Graphics g) {
		super.paintComponent(g);
		paintTree(g, getWidth());
		paintPolylines(g);
	}

	private void paintTree(Graphics g, int width) {
		paintNode(g, width/2, 20, width, tree.getRoot());
	}

	private void paintNode(Graphics g, int centerX, int centerY, int width, RalriNexNode node) {
		if (node.isLeaf()) {
			// Colours are checked in priority order: the current node is red, then full nodes are
			// light gray, then leaves in the constraint are green while the phase is below 2.
			if (tree.getCurrent() != null && node.getNumber() == tree.getCurrent().getNumber()) {
				g.setColor(Color.RED);
			} else if (node.getState() == RalriNexNode.FULL) {
				g.setColor(Color.LIGHT_GRAY);
			} else if (tree.getPhase()<2 && tree.getConstraint().contains((PQLeaf)node)) {
				g.setColor(Color.GREEN);
			} else {
				g.setColor(Color.WHITE);
			}

			g.fillOval(centerX-RADIUS,centerY-RADIUS,2*RADIUS+1,2*RADIUS+1);
			g.setColor(Color.BLACK);
			g.drawOval(centerX-RADIUS,centerY-RADIUS,2*RADIUS,2*RADIUS);
			node.setCoordinates(centerX-RADIUS, centerY-RADIUS, 2*RADIUS, 2*RADIUS);

			g.drawString(node.toString(), centerX-4, centerY + 4);
			return;
		}

		// Inner nodes are either drawn as a circle with lines fanning to the children, or as a box
		// split into one segment per child.
		final int offset = 4;
		final int height = 20;
		int rate = 0;
		// Horizontal pixels per front entry. A leaf child counts as 1 and an inner child as its
		// front size, for example width 400 with front size 4 gives step 100, so a child covering
		// 3 entries gets 300 pixels centred 150 past lastWidth.
		int step = width/node.getFront().size();
		int lastWidth = centerX - (width / 2);

		for (int i = 0; i < node.getNumberOfChildren(); i++) {
			if (node.getChildAt(i).isLeaf()) {
				rate = 1;
			} else {
				rate = node.getChildAt(i).getFront().size();
			}

			// A P node draws slanted lines from its own centre to each child, while other nodes
			// draw vertical lines straight down at each child's centre.
			if (node.isPNode()) {
				g.drawLine(centerX, centerY + RADIUS, lastWidth + rate*step/2, centerY + STAGE_HEIGHT - RADIUS);
			} else {
				g.drawLine(lastWidth + rate*step/2, centerY + RADIUS, lastWidth + rate*step/2, centerY + STAGE_HEIGHT - LINE_END);
			}

			paintNode(g, lastWidth + rate*step/2, centerY + STAGE_HEIGHT , rate*step, node.getChildAt(i));
			lastWidth+=rate*step;
		}

		if (tree.getCurrent() != null && node.getNumber() == tree.getCurrent().getNumber()) {
			g.setColor(Color.RED);
		} else if (node.getState() == RalriNexNode.FULL) {
			g.setColor(Color.LIGHT_GRAY);
		} else {
			g.setColor(Color.WHITE);
		}

		if (!node.isPNode()) {
			// The box is inset by offset on both sides. The last segment is stretched to the right
			// edge to absorb rounding, for example width 100 with front 3 gives step 30, so the
			// segments are 30, 30 and 32.
			step = (width - 2*offset)/node.getFront().size();
			int help = centerX - (width/2) + offset;

			for (int i = 0; i < node.getNumberOfChildren(); i++) {
				if (node.getChildAt(i).getState() == RalriNexNode.FULL) {
					g.setColor(Color.LIGHT_GRAY);
				} else {
					g.setColor(Color.WHITE);
				}

				if (i == node.getNumberOfChildren()-1) {
					g.fillRect(help, centerY - (height/2), centerX + (width/2) - offset - help + 1, height);
				} else {
					g.fillRect(help, centerY - (height/2), (step * (node.getChildAt(i).getFront().size())) + 1, height);
				}

				help+=(step * (node.getChildAt(i).getFront().size()));
			}
			g.setColor(Color.BLACK);
			g.drawRect(centerX - (width/2) + offset, centerY - (height/2), width - (2*offset), height);
			node.setCoordinates(centerX - (width/2) + offset, centerY - (height/2), width - (2*offset), height);
		} else {
			g.fillOval(centerX-RADIUS,centerY-RADIUS,2*RADIUS+1,2*RADIUS+1);
			g.setColor(Color.BLACK);
			g.drawOval(centerX-RADIUS,centerY-RADIUS,2*RADIUS,2*RADIUS);
			node.setCoordinates(centerX-RADIUS, centerY-RADIUS, 2*RADIUS, 2*RADIUS);
		}

		g.setColor(Color.BLACK);
		// The label's x position shifts left by string length so one, two or longer labels sit
		// roughly centred.
		if (node.toString().length() == 1) {
			g.drawString(node.toString(), centerX - 4 , centerY + 4);
		} else if (node.toString().length() == 2) {
			g.drawString(node.toString(), centerX - 6, centerY + 4);
		} else {
			g.drawString(node.toString(), centerX - 7, centerY + 4);
		}
	}

	private void paintPolylines(Graphics g) {
		if (tree == null || tree.getXPoints() == null)
			return;

		// The colour, x, y and point-count lists are parallel and read at the same index i.
		for (int i=0;i<tree.getXPoints().size();i++) {
			g.setColor(tree.getPaintColors().get(i));
			g.drawPolyline(tree.getXPoints().get(i), tree.getYPoints().get(i), tree.getNumberOfPoints().get(i));
		}
	}

	@Override
	public void modelChanged() {
		if (tree.getStatus() != null) {
			l.setText(tree.getStatus());
		}
		repaint();
	}

}
