package ralriNex;

/**
 * Thread zum Durchlaufen der Regelanwendung: fuehrt den aktuellen Constraint Zeile fuer Zeile
 * des Pseudocodes (siehe PQPseudoCodeView) aus. Die Phase des Baumes ist die Zeile, die als
 * naechstes ausgefuehrt wird (-1 = inaktiv).
 */
public class PQProcessThread extends Thread {

	private RalriNex tree;

	public PQProcessThread(RalriNex tree) {
		this.tree = tree;
		// Daemon, damit das Programm (z.B. Misc.main oder die Tests) ohne Fenster endet.
		setDaemon(true);
	}

	/**
	 * Wartet auf Schritt, Iteration oder Durchlaufen und fuehrt die Zeilen je nach Modus aus.
	 * Der Monitor des Baumes wird nur beim Warten und in den Pausen freigegeben.
	 */
	@Override
	public void run() {
		synchronized (tree) {
			while (true) {
				// Aufwachen ohne Anforderung (Phase bleibt -1) ist kein Schritt
				while (tree.getPhase() == -1 && tree.getMode() != -1) {
					tree.waitAtTree();
				}
				if (tree.getMode() == -1) {
					resetTree();
					continue;
				}
				executeLine();
				tree.fireModelChanged();
				if (tree.getMode() == 0 && tree.getPauseValue() > 0) {
					try {
						tree.wait(tree.getPauseValue());
					} catch (InterruptedException e) {
					}
				}
				// Schritt: nach jeder Zeile warten; Iteration: vor der while-Bedingung warten
				if (tree.getMode() == 1 || (tree.getMode() == 2 && tree.getPhase() == 2)) {
					tree.waitAtTree();
				}
			}
		}
	}

	/**
	 * Fuehrt die Pseudocodezeile der aktuellen Phase aus und setzt die naechste Phase.
	 */
	private void executeLine() {
		PQConstraint c = tree.getConstraint();
		RalriNexNode x = tree.getCurrent();
		switch (tree.getPhase()) {
		case 0: // Markierungen zuruecksetzen
			tree.setCurrent(null);
			tree.getRoot().resetProcessing();
			tree.setPhase(1);
			break;
		case 1: // Worklist mit den Blaettern fuellen
			tree.initializeQueue();
			tree.setPhase(2);
			break;
		case 2: // while-Bedingung
			if (tree.getQueue().size() > 0) {
				tree.setPhase(3);
			} else {
				finish(c, false);
			}
			break;
		case 3: // x aus der Worklist nehmen
			tree.setCurrent(tree.dequeueElement());
			tree.setPhase(4);
			break;
		case 4: // Blatt markieren bzw. erste anwendbare Regel anwenden
			x = tree.processNode(x, c);
			if (x == null) {
				finish(c, false);
			} else {
				tree.setCurrent(x);
				tree.setPhase(5);
			}
			break;
		case 5: // Constraint in der Front von x?
			if (c.isContainedIn(x.getFront())) {
				finish(c, true);
			} else {
				tree.setPhase(6);
			}
			break;
		case 6: // x ist bearbeitet, Vater einreihen, sobald alle seine Soehne bearbeitet sind
			x.setProcessed(true);
			if (x != tree.getRoot() && x.getFather().isEveryChildProcessed()) {
				tree.enqueueElement(x.getFather());
			}
			tree.setPhase(2);
			break;
		}
	}

	/**
	 * Beendet die Bearbeitung des Constraints und nimmt ihn in die Historie auf. Bei Erfolg wird
	 * der Baum wieder inaktiv, sonst bleiben Baum, Markierungen und Phase stehen.
	 */
	private void finish(PQConstraint c, boolean success) {
		tree.setMode(1);
		c.setInkonsistent(!success);
		if (success) {
			tree.setStatus("Einfügen der neuen Constraint erfolgreich.");
		} else {
			tree.setStatus("Keine Regel anwendbar: Es existiert keine konsistente Reihenfolge der Blätter.");
		}
		tree.addConstraintToHistory();
		if (success) {
			tree.resetConstraint();
			tree.setPhase(-1);
		}
	}

	/**
	 * Stellt den universellen PQ-Baum wieder her, leert Historie und Constraint.
	 */
	private void resetTree() {
		tree.setPhase(-1);
		tree.resetConstraintHistory();
		tree.redoHistory();
		tree.resetConstraint();
		tree.setStatus("Bereit.");
		tree.setMode(1);
		tree.fireModelChanged();
	}
}
