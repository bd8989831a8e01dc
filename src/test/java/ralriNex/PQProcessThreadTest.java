/*
 * Exercises the reduction thread through the tree's step, iterate, run, pause and reset calls, the
 * same calls the window triggers. The work happens on the daemon thread, so the test thread polls
 * the phase, queue and history until they reach the expected value. Helpers build a tree with
 * reset counters, find leaves by label, click a leaf after a painted view has placed it, and run a
 * constraint to its end. inkonsistentTree builds a history whose third constraint fails, and both
 * the inconsistency test and the rollback test start from it.
 */
package ralriNex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import javax.swing.JComponent;
import javax.swing.JLabel;

import org.junit.Test;

/**
 * Schritt, Iteration, Durchlaufen, Pause, Reset und Rollback, wie das Fenster sie ausloest.
 */
public class PQProcessThreadTest {

	/** Baum wie beim Programmstart (Zaehler neu), mit den angegebenen Blaettern im Constraint. */
	static RalriNex tree(int leafs, String... constraint) {
		// Both counters are reset so that every test gets the same leaf labels A, B, C and so on,
		// which leaf() looks up by name.
		RalriNexNode.reset();
		PQLeaf.reset();
		RalriNex tree = new RalriNex(leafs);
		for (String label : constraint) {
			tree.addConstraintElement(leaf(tree, label));
		}
		return tree;
	}

	/**
	 * Searches the front linearly by toString. An unknown label throws AssertionError instead of
	 * returning null, so the test fails at the lookup.
	 */
	static PQLeaf leaf(RalriNex tree, String label) {
		for (PQLeaf leaf : tree.getFront()) {
			if (leaf.toString().equals(label)) {
				return leaf;
			}
		}
		throw new AssertionError("Kein Blatt " + label);
	}

	/**
	 * Polls every 5 ms and fails after 5000 ms, so a thread that never reaches the state fails the
	 * test instead of hanging it. An interrupt also fails it.
	 */
	static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 5000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				fail("Zeitueberschreitung");
			}
			try {
				Thread.sleep(5);
			} catch (InterruptedException e) {
				fail();
			}
		}
	}

	/** Klickt wie GuiListener auf das Blatt, nachdem PQVisual den Baum gezeichnet hat. */
	static void click(RalriNex tree, GuiListener l, String label) {
		// Painting into an offscreen 400x300 image sets each leaf's x and y. Without it, the click
		// coordinates below would not point at the leaf.
		PQVisual view = new PQVisual(tree, new JLabel());
		view.setSize(400, 300);
		view.paintComponent(new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB).getGraphics());
		PQLeaf leaf = leaf(tree, label);
		l.mouseClicked(mouseEvent(view, leaf.x + 5, leaf.y + 5, 1));
	}

	static MouseEvent mouseEvent(JComponent source, int x, int y, int clicks) {
		return new MouseEvent(source, MouseEvent.MOUSE_CLICKED, 0, 0, x, y, clicks, false);
	}

	/** Durchlaeuft den Constraint ohne Pause bis zum Ende. */
	static void run(RalriNex tree, String... constraint) {
		for (String label : constraint) {
			tree.addConstraintElement(leaf(tree, label));
		}
		// finish adds the constraint to the history on success and on failure alike, so one more
		// entry marks the end of the run either way.
		int size = tree.getConstraintHistory().length;
		// Run mode waits between lines only when the pause is above 0, so 0 makes it run straight
		// through.
		tree.setPauseValue(0);
		tree.run();
		waitFor(() -> tree.getConstraintHistory().length == size + 1);
	}

	/**
	 * Concatenates the labels in front order, for example "ABCD" for the universal tree.
	 */
	private static String front(RalriNex tree) {
		String s = "";
		for (PQLeaf leaf : tree.getFront()) {
			s += leaf;
		}
		return s;
	}

	@Test
	public void stepRunsOneLineAndWaits() {
		RalriNex tree = tree(4, "A", "C");
		// Each step runs exactly one line and then waits, so after k steps the phase is k. Four
		// steps run reset, fill, while test and dequeue: A becomes current and 3 of the 4 leaves
		// stay queued.
		for (int phase = 1; phase <= 4; phase++) {
			int next = phase;
			tree.step();
			waitFor(() -> tree.getPhase() == next);
		}
		assertEquals("A", tree.getCurrent().toString());
		assertEquals(3, tree.getQueue().size());
	}

	@Test
	public void iterateStopsBeforeTheWhileTest() {
		RalriNex tree = tree(4, "A", "C");
		tree.iterate();
		waitFor(() -> tree.getQueue() != null && tree.getQueue().size() == 4);
		assertEquals(2, tree.getPhase());
		tree.iterate();
		waitFor(() -> tree.getQueue().size() == 3);
		assertEquals(2, tree.getPhase());
		assertEquals(RalriNexNode.FULL, leaf(tree, "A").getState());
	}

	@Test
	public void runReordersTheTreeAndKeepsTheConstraint() {
		RalriNex tree = tree(4);
		run(tree, "B", "D");
		String front = front(tree);
		// Only adjacency is required, so B and D may appear in either order.
		assertTrue(front, front.contains("BD") || front.contains("DB"));
		assertEquals("{B,D}", tree.getLastConstraint().toString());
		assertEquals("Einfügen der neuen Constraint erfolgreich.", tree.getStatus());
		assertEquals(-1, tree.getPhase());
		assertEquals(1, tree.getMode());
		assertEquals(0, tree.getConstraint().getSize());
	}

	@Test
	public void pauseStopsTheRunAfterTheCurrentLine() throws InterruptedException {
		RalriNex tree = tree(4, "A", "C");
		// A 50 ms pause between lines makes the run slow enough to be paused mid-way. Two samples
		// 200 ms apart prove it stopped, and the empty history proves it had not finished.
		tree.setPauseValue(50);
		tree.run();
		waitFor(() -> tree.getPhase() >= 3);
		tree.pause();
		Thread.sleep(200);
		int phase = tree.getPhase();
		Thread.sleep(200);
		assertEquals(phase, tree.getPhase());
		assertEquals(0, tree.getConstraintHistory().length);
		tree.run();
		waitFor(() -> tree.getConstraintHistory().length == 1);
	}

	@Test
	public void resetGivesBackTheUniversalTree() {
		RalriNex tree = tree(4);
		run(tree, "B", "D");
		tree.addConstraintElement(leaf(tree, "A"));
		// A reduction is in progress when reset is called. Reset runs on the thread, so the test
		// waits for the emptied history.
		tree.step();
		waitFor(() -> tree.getPhase() == 1);
		tree.reset();
		waitFor(() -> tree.getConstraintHistory().length == 0);
		// The universal tree is a single P-node root over the four leaves in their starting order
		// ABCD.
		assertTrue(tree.getRoot().isPNode());
		assertEquals(4, tree.getRoot().getNumberOfChildren());
		assertEquals("ABCD", front(tree));
		assertEquals(0, tree.getConstraint().getSize());
		assertEquals(-1, tree.getPhase());
		assertEquals("Bereit.", tree.getStatus());
	}

	/** {A,C,D} und {A,B} lassen nur C D A B, D C A B und deren Spiegel zu: B, D nie benachbart. */
	private RalriNex inkonsistentTree() {
		RalriNex tree = tree(4);
		run(tree, "A", "C", "D");
		run(tree, "A", "B");
		// B and D are never adjacent here, so this run fails. It still returns because the failed
		// constraint also enters the history.
		run(tree, "B", "D");
		return tree;
	}

	@Test
	public void constraintWithoutAnyOrderEndsInkonsistent() {
		RalriNex tree = inkonsistentTree();
		Object[] history = tree.getConstraintHistory();
		assertFalse(((PQConstraint) history[0]).isInkonsistent());
		assertFalse(((PQConstraint) history[1]).isInkonsistent());
		assertEquals("{B,D} -inkonsistent", history[2].toString());
		assertEquals("Keine Regel anwendbar: Es existiert keine konsistente Reihenfolge der Blätter.",
				tree.getStatus());
		// On failure the phase is not set back to -1, so the tree stays mid-reduction with its
		// marks.
		assertTrue(tree.getPhase() != -1);
		assertEquals(1, tree.getMode());
	}

	@Test
	public void doubleClickRollsBackAndUnblocksTheLeaves() {
		RalriNex tree = inkonsistentTree();
		GuiListener l = new GuiListener(tree);
		click(tree, l, "C");
		assertEquals(0, tree.getConstraint().getSize());

		PQConstraintList list = new PQConstraintList(tree);
		tree.addListener(list);
		list.setListData(tree.getConstraintHistory());
		list.setSelectedIndex(1);
		// A double click on entry 1 rolls back to the state after {A,B}. The history keeps two
		// entries and the phase returns to -1.
		l.mouseClicked(mouseEvent(list, 0, 0, 2));
		assertEquals(2, tree.getConstraintHistory().length);
		// Ein Klick in die Liste waehlt keine Blaetter
		assertEquals(0, tree.getConstraint().getSize());
		assertEquals(-1, tree.getPhase());
		// Es bleiben C D A B, D C A B und deren Spiegel
		assertEquals(4, tree.getRoot().getNumberOfPermutations());
		// After the rollback the tree is inactive again, so a click adds the leaf.
		click(tree, l, "C");
		assertTrue(tree.getConstraint().contains(leaf(tree, "C")));
	}

	@Test
	public void redoHistoryKeepsTheLeafCountTheTreeStartedWith() {
		int nodes = Config.nodes;
		try {
			// With 30 requested the tree is built with 26 leaves. redoHistory rebuilds with those
			// 26, not with the 30 still in Config.nodes.
			Config.nodes = 30;
			RalriNex tree = tree(Config.nodes);
			assertEquals(26, tree.getFront().size());
			tree.redoHistory();
			assertEquals(26, tree.getFront().size());
		} finally {
			Config.nodes = nodes;
		}
	}
}
