/*
 * Drives GuiListener directly with built mouse, slider and action events against a fresh tree from
 * PQProcessThreadTest.tree, then checks the tree's state. It also checks Config loading and the
 * console output of Misc.main. Tests that change the static Config fields or System.out save them
 * first and restore them in finally, so later tests see the original values.
 */
package ralriNex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import javax.swing.JLabel;
import javax.swing.JSlider;
import javax.swing.JToggleButton;
import javax.swing.event.ChangeEvent;

import org.junit.Test;

/**
 * Klicks, Schieberegler und Zeichen-Modus des Fensters, die Einstellungen und die Konsolenpruefung.
 */
public class GuiListenerTest {

	@Test
	public void clickTogglesALeafInTheConstraint() {
		RalriNex tree = PQProcessThreadTest.tree(4);
		GuiListener l = new GuiListener(tree);
		PQProcessThreadTest.click(tree, l, "B");
		assertEquals("{B}", tree.getConstraint().toString());
		PQProcessThreadTest.click(tree, l, "B");
		assertEquals("{}", tree.getConstraint().toString());
		// Waehrend der Reduktion bleibt der Constraint, mit dem sie begonnen hat
		PQProcessThreadTest.click(tree, l, "C");
		tree.step();
		PQProcessThreadTest.waitFor(() -> tree.getPhase() == 1);
		PQProcessThreadTest.click(tree, l, "A");
		assertEquals("{C}", tree.getConstraint().toString());
	}

	@Test
	public void sliderSetsThePauseIn100msSteps() {
		RalriNex tree = PQProcessThreadTest.tree(4);
		// The slider value is multiplied by 100, so value 3 gives a pause of 300 ms.
		new GuiListener(tree).stateChanged(new ChangeEvent(new JSlider(0, 20, 3)));
		assertEquals(300, tree.getPauseValue());
	}

	@Test
	public void paintModeDrawsAndLeavingItClears() {
		RalriNex tree = PQProcessThreadTest.tree(4);
		GuiListener l = new GuiListener(tree);
		PQVisual view = new PQVisual(tree, new JLabel());
		ActionEvent paint = new ActionEvent(new JToggleButton(), 0, "paint");
		l.actionPerformed(paint);
		// Press, drag and release each add one point to the same stroke, which is why the stroke
		// counts 3 points and takes the default colour.
		l.mousePressed(new MouseEvent(view, MouseEvent.MOUSE_PRESSED, 0, 0, 10, 10, 1, false));
		l.mouseDragged(new MouseEvent(view, MouseEvent.MOUSE_DRAGGED, 0, 0, 20, 15, 0, false));
		l.mouseReleased(new MouseEvent(view, MouseEvent.MOUSE_RELEASED, 0, 0, 30, 20, 1, false));
		assertEquals(3, (int) tree.getNumberOfPoints().get(0));
		assertEquals(Config.defaultColor, tree.getPaintColors().get(0));
		// "clear" drops the recorded points but stays in paint mode.
		l.actionPerformed(new ActionEvent(view, 0, "clear"));
		assertTrue(tree.getXPoints().isEmpty());
		// A press starts a new stroke. Toggling paint mode off must discard it, so afterwards no
		// points remain and paint mode is off.
		l.mousePressed(new MouseEvent(view, MouseEvent.MOUSE_PRESSED, 0, 0, 10, 10, 1, false));
		l.actionPerformed(paint);
		assertFalse(tree.isPaintMode());
		assertTrue(tree.getXPoints().isEmpty());
	}

	@Test
	public void configReadsPqConfAndKeepsDefaultsForBadValues() {
		// Config is static and shared by all tests, so every field loadConfFile may change is
		// saved here and restored in finally.
		int nodes = Config.nodes, pause = Config.pause, maxPause = Config.maxPause;
		boolean delete = Config.deleteAfterPaint;
		Color color = Config.defaultColor;
		try {
			// src/test/resources/ralriNex/config/pq.conf, maxPause ist keine Zahl
			Config.loadConfFile();
			assertEquals(7, Config.nodes);
			assertEquals(300, Config.pause);
			assertEquals(maxPause, Config.maxPause);
			assertFalse(Config.deleteAfterPaint);
			assertEquals(Color.RED, Config.defaultColor);
		} finally {
			Config.nodes = nodes;
			Config.pause = pause;
			Config.maxPause = maxPause;
			Config.deleteAfterPaint = delete;
			Config.defaultColor = color;
		}
	}

	@Test
	public void miscPrintsThePermutationCountAndTheFronts() {
		PrintStream out = System.out;
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		RalriNexNode.reset();
		PQLeaf.reset();
		try {
			System.setOut(new PrintStream(buffer));
			Misc.main(new String[0]);
		} finally {
			System.setOut(out);
		}
		// \R matches any line break sequence, so the split works with either platform line
		// separator.
		String[] lines = buffer.toString().split("\\R");
		// P-Knoten mit 4 Blaettern und einem Q-Knoten: 5! * 2
		assertEquals("240", lines[0]);
		assertEquals("A B C D E ", lines[7]);
		assertEquals("F G H ", lines[9]);
	}
}
