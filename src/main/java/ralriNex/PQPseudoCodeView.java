/*
 * Draws the seven pseudocode lines of the reduction and highlights the line whose index equals the
 * tree's current phase. The highlight therefore follows PQProcessThread, which sets the phase
 * after each executed line. As a listener the view repaints on every model change. A phase of -1,
 * or any value outside 0 to 6, matches no index and highlights nothing.
 */
package ralriNex;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JPanel;

/**
 * Zeigt den Pseudocode der Reduktion und markiert die Zeile, die als naechstes ausgefuehrt
 * wird (Phase des Algorithmus, -1 = keine).
 */
public class PQPseudoCodeView extends JPanel implements RalriNexListener {

	/** Eine Zeile je Phase. */
	private static final String[] LINES = {
		"Markierungen zurücksetzen",
		"Worklist mit den Blättern füllen",
		"while (Worklist nicht leer)",
		"    x = erster Knoten der Worklist",
		"    Blatt markieren bzw. Regel P0-P6, Q0-Q3 anwenden",
		"    if (Constraint in Front von x) Erfolg, Ende",
		"    x bearbeitet, ggf. Vater einreihen",
	};
	private final int LINE_HEIGHT = 20;

	private RalriNex tree;

	public PQPseudoCodeView(RalriNex tree) {
		this.tree = tree;
		// Seven lines at 20 pixels plus half a line of margin give a preferred height of 7 * 20 +
		// 10 = 150.
		setPreferredSize(new Dimension(360, LINES.length * LINE_HEIGHT + LINE_HEIGHT / 2));
	}

	@Override
	public void paintComponent(Graphics g) {
		super.paintComponent(g);
		int phase = tree.getPhase();
		for (int i = 0; i < LINES.length; i++) {
			if (i == phase) {
				g.setColor(Color.YELLOW);
				g.fillRect(0, i * LINE_HEIGHT + 5, getWidth(), LINE_HEIGHT);
			}
			g.setColor(Color.BLACK);
			g.drawString(LINES[i], 10, (i + 1) * LINE_HEIGHT);
		}
	}

	@Override
	public void modelChanged() {
		repaint();
	}
}
