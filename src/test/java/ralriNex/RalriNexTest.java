/*
 * Exercises the RalriNex tree's node states and its P-node rewriting rules with JUnit. Private
 * builders make a P or Q root over fresh leaves, a P root with full leaves plus partial Q children
 * while filling a shared constraint, or a random constraint drawn from the tree's front. Each test
 * marks children FULL or PARTIAL through setState. It then checks either a rule's
 * isRuleP…Applicable predicate or the shape, node kinds and states that the matching applyRuleP…
 * call leaves behind. Tests for one rule pair a true case with false cases that each break one
 * condition: node kind, child states, number of partial Q children, or whether the root is the
 * lowest subtree holding the constraint.
 */
package ralriNex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.util.ArrayList;

import org.junit.Test;

public class RalriNexTest {
	
	/**
	 * Builds a P root whose n children are fresh leaves with no state set; tests mark states
	 * afterwards, and the unmarked case is what rule P0's true test relies on.
	 */
	private RalriNex makePTreeWithNLeafs(int n) {
		PNode p = new PNode();
		for(int i = 1; i <= n; i++) p.addChild(new PQLeaf());
		return new RalriNex(p);
	}
	/**
	 * Same shape as the P builder but with a QNode root, for the tests of QNode methods and for
	 * the rule checks that must reject a Q root.
	 */
	private RalriNex makeQTreeWithNLeafs(int n) {
		QNode q = new QNode();
		for(int i = 1; i <= n; i++) q.addChild(new PQLeaf());
		return new RalriNex(q);
	}
	/**
	 * The root gets four leaves with indices 2 and 3 FULL, then n PARTIAL Q nodes appended at
	 * indices 4, 5, and so on, each holding empty, empty, full, full. Every FULL leaf goes into c,
	 * so n = 1 gives a root of 5 children and a constraint of 2 + 2 = 4 leaves, and n = 2 gives 6
	 * children and 6 leaves. The rule 4 to 6 tests index children on this layout.
	 */
	private RalriNex makePTreeWithNPartialQNodes(int n, PQConstraint c) {
		RalriNex tree = makePTreeWithNLeafs(4);
		// add 2 full children and add it to the constraint
		tree.getRoot().getChildAt(2).setState(PQLeaf.FULL);
		c.addElement((PQLeaf) tree.getRoot().getChildAt(2));
		tree.getRoot().getChildAt(3).setState(PQLeaf.FULL);
		c.addElement((PQLeaf) tree.getRoot().getChildAt(3));
		// now the partial Q nodes and make sure they always contain at least one element of the constraint
		for(int i = 1; i <= n; i++) {
			// A fresh Q per iteration; its PARTIAL state is set by hand below, not derived from
			// its leaves.
			QNode q = new QNode();
			for(int k = 1; k <= 4; k++) {
				// add 2 full children and add it to the constraint
				PQLeaf l = new PQLeaf();
				if(k > 2) {	// first two empty, last two full and q partial
					l.setState(PQLeaf.FULL);
					c.addElement(l);
				}
				q.addChild(l);
			}
			q.setState(QNode.PARTIAL);
			// also add the Q node to the root P Node
			tree.getRoot().addChild(q);
		}
		return tree;
	}
	/**
	 * Draws leaves from the front at random, possibly the same leaf more than once, until getSize
	 * reaches size. Which leaves end up in c varies between runs, so any assertion built on it
	 * must hold for every choice.
	 */
	private PQConstraint makeConstraintAsSubsetofTree(RalriNex tree, int size) {
		PQConstraint c = new PQConstraint();
		ArrayList<PQLeaf> front = tree.getFront();
		while(c.getSize() < size) {
			c.addElement(front.get((int)(Math.random()*front.size())));
		}
		return c;
	}
	
	
    @Test
    public void testInvert() {
    	// make a Q tree with 7 labeled leafs
    	// test against the following permutation
    	// l1 l2 l3 l4 l5 l6 l7
    	// l7 l6 l5 l4 l3 l2 l1
    	// so i + i' = first + last
    	RalriNex tree = makeQTreeWithNLeafs(7);
    	// Positions are compared pairwise before and after inverting. The Q node takes a number
    	// before its leaves, so the mirrored leaf numbers add up to the first and last leaf
    	// numbers' sum; any pair with another sum fails.
    	ArrayList<PQLeaf> front = tree.getFront();
    	// Worked case: if the seven leaves are numbered k to k+6, sum is 2k+6. After inversion,
    	// position i should hold leaf k+6-i, giving (k+i)+(k+6-i) = 2k+6 at every i.
    	int sum = front.get(0).getNumber() + front.get(front.size() - 1).getNumber();
    	((QNode) tree.getRoot()).invert();
    	ArrayList<PQLeaf> front2 = tree.getFront();
    	for(int i = 0; i < front.size(); i++) {
    		if(front.get(i).getNumber() + front2.get(i).getNumber() != sum) fail("Invert Failure!");
    	}
    	assertEquals(true, true);
    }
    
    // isPartiallyFilled
    @Test
    public void testPartiallyFilled() {
    	// Across these cases the expected answer is true only when the FULL children form one
    	// consecutive run touching an end of the Q node, with at least one child not FULL; here
    	// none are FULL, so false.
    	RalriNex tree = makeQTreeWithNLeafs(5);
    	assertEquals(false, ((QNode) tree.getRoot()).isPartiallyFilled());
    }
    /**
     * Children 0 to 2 FULL and 3 to 4 empty: a full run at the left end, expected true.
     */
    @Test
    public void testPartiallyFilled2() {
    	RalriNex tree = makeQTreeWithNLeafs(5);
    	tree.getRoot().getChildAt(0).setState(QNode.FULL);
    	tree.getRoot().getChildAt(1).setState(QNode.FULL);
    	tree.getRoot().getChildAt(2).setState(QNode.FULL);
    	assertEquals(true, ((QNode) tree.getRoot()).isPartiallyFilled());
    }
    /**
     * A full run on children 3 and 4 at the right end is also expected true, so either end counts.
     */
    @Test
    public void testPartiallyFilled3() {
    	RalriNex tree = makeQTreeWithNLeafs(5);
    	tree.getRoot().getChildAt(3).setState(QNode.FULL);
    	tree.getRoot().getChildAt(4).setState(QNode.FULL);
    	assertEquals(true, ((QNode) tree.getRoot()).isPartiallyFilled());
    }
    /**
     * All five FULL is expected false: a Q node filled completely does not count as partial.
     */
    @Test
    public void testPartiallyFilled4() {
    	RalriNex tree = makeQTreeWithNLeafs(5);
    	for(int i = 0; i < 5; i++) tree.getRoot().getChildAt(i).setState(QNode.FULL);
    	assertEquals(false, ((QNode) tree.getRoot()).isPartiallyFilled());
    }
    /**
     * Both ends FULL with empty children between them: the full children are not consecutive, so
     * false.
     */
    @Test
    public void testPartiallyFilled5() {
    	RalriNex tree = makeQTreeWithNLeafs(5);
    	tree.getRoot().getChildAt(0).setState(QNode.FULL);
    	tree.getRoot().getChildAt(4).setState(QNode.FULL);
    	assertEquals(false, ((QNode) tree.getRoot()).isPartiallyFilled());
    }
    /**
     * Children 2 and 4 reach the right end, but empty child 3 breaks the run, so false.
     */
    @Test
    public void testPartiallyFilled6() {
    	RalriNex tree = makeQTreeWithNLeafs(5);
    	tree.getRoot().getChildAt(2).setState(QNode.FULL);
    	tree.getRoot().getChildAt(4).setState(QNode.FULL);
    	assertEquals(false, ((QNode) tree.getRoot()).isPartiallyFilled());
    }
    // getNumberOfPartialQChildren
    @Test
    public void testPartiallyFilled7() {
    	// A PARTIAL Q with one FULL and one empty leaf joins two leaf siblings; only that Q should
    	// be counted, giving 1 out of 3 children.
    	RalriNex tree = makePTreeWithNLeafs(2);
    	QNode q = new QNode();
    	q.setState(QNode.PARTIAL);
    	PQLeaf l = new PQLeaf();
    	l.setState(QNode.FULL);
    	q.addChild(l);
    	q.addChild(new PQLeaf());
    	tree.getRoot().addChild(q);
    	assertEquals(1, tree.getRoot().getNumberOfPartialQChildren());
    }
    
    // Rule 0
    @Test
    public void testRemoveInvalidNodesDropsAnEmptyOnlyChild() {
    	// The only child replaces its node at the father; a non-leaf without children must not stay.
    	RalriNex tree = makePTreeWithNLeafs(3);
    	// The root ends up with 3 leaves plus this two-level chain, 4 children in all; expecting 3
    	// afterwards means both the outer node and its childless inner PNode are gone.
    	PNode node = new PNode();
    	node.addChild(new PNode());
    	tree.getRoot().addChild(node);
    	tree.removeInvalidNodes();
    	assertEquals(3, tree.getRoot().getNumberOfChildren());
    }
    /**
     * Rule P0 is expected to apply to a P node whose children all have no state set.
     */
    @Test
    public void testRule0ApplicableTrue() {
    	RalriNex tree = makePTreeWithNLeafs(3);
    	assertEquals(true, tree.isRuleP0Applicable(tree.getRoot()));
    }
    /**
     * One FULL child is enough to stop rule P0 from applying.
     */
    @Test
    public void testRule0ApplicableFalse() {
    	RalriNex tree = makePTreeWithNLeafs(3);
    	tree.getRoot().getChildAt(0).setState(RalriNexNode.FULL);
    	assertEquals(false, tree.isRuleP0Applicable(tree.getRoot()));
    }
    /**
     * The same unmarked children under a Q root: P0 only accepts P nodes.
     */
    @Test
    public void testRule0ApplicableFalseBecauseOfQNode() {
    	RalriNex tree = makeQTreeWithNLeafs(3);
    	assertEquals(false, tree.isRuleP0Applicable(tree.getRoot()));
    }
    // Rule 1
    @Test
    public void testRule1ApplicableTrue() {
    	// Rule P1 needs every child FULL; the false cases below mark only one child or use a Q
    	// root.
    	RalriNex tree = makePTreeWithNLeafs(3);
    	tree.getRoot().getChildAt(0).setState(RalriNexNode.FULL);
    	tree.getRoot().getChildAt(1).setState(RalriNexNode.FULL);
    	tree.getRoot().getChildAt(2).setState(RalriNexNode.FULL);
    	assertEquals(true, tree.isRuleP1Applicable(tree.getRoot()));
    }
    @Test
    public void testRule1ApplicableFalse() {
    	RalriNex tree = makePTreeWithNLeafs(3);
    	tree.getRoot().getChildAt(0).setState(RalriNexNode.FULL);
    	assertEquals(false, tree.isRuleP1Applicable(tree.getRoot()));
    }
    @Test
    public void testRule1ApplicableFalseBecauseOfQNode() {
    	RalriNex tree = makeQTreeWithNLeafs(3);
    	assertEquals(false, tree.isRuleP1Applicable(tree.getRoot()));
    }
    @Test
    public void testRule1Application() {
    	// The root's state is checked as EMPTY first, so the FULL read afterwards comes from
    	// applyRuleP1 and not from the setup.
    	RalriNex tree = makePTreeWithNLeafs(3);
    	tree.getRoot().getChildAt(0).setState(RalriNexNode.FULL);
    	tree.getRoot().getChildAt(1).setState(RalriNexNode.FULL);
    	tree.getRoot().getChildAt(2).setState(RalriNexNode.FULL);
    	assertEquals(RalriNexNode.EMPTY, tree.getRoot().getState());
    	tree.applyRuleP1((PNode) tree.getRoot());
    	assertEquals(RalriNexNode.FULL, tree.getRoot().getState());
    }
    // Rule 2	
    @Test
    public void testRule2CheckMemberConstraint() {
    	// Checks the random builder itself: c filled to size 3 from a three-leaf front is expected
    	// to contain leaf 0.
    	RalriNex tree = makePTreeWithNLeafs(3);
    	PQConstraint c = makeConstraintAsSubsetofTree(tree, 3);
    	assertEquals(true, c.contains(tree.getFront().get(0)));
    }
    /**
     * c is filled to size 2 from the root's own leaves; the root is expected to be the lowest
     * subtree containing it.
     */
    @Test
    public void testRule2LowestTreeTrue() {
    	RalriNex tree = makePTreeWithNLeafs(3);
    	tree.getRoot().getChildAt(1).setState(RalriNexNode.FULL);
    	tree.getRoot().getChildAt(2).setState(RalriNexNode.FULL);
    	PQConstraint c = makeConstraintAsSubsetofTree(tree, 2);
    	assertEquals(true, tree.getRoot().isLowestTreeToContain(c));
    }
    /**
     * With size 1 the root is expected not to be the lowest subtree, so the result here depends on
     * the constraint's size, not on which leaf is drawn.
     */
    @Test
    public void testRule2LowestTreeFalse() {
    	RalriNex tree = makePTreeWithNLeafs(3);
    	tree.getRoot().getChildAt(1).setState(RalriNexNode.FULL);
    	tree.getRoot().getChildAt(2).setState(RalriNexNode.FULL);
    	PQConstraint c = makeConstraintAsSubsetofTree(tree, 1);
    	assertEquals(false, tree.getRoot().isLowestTreeToContain(c));
    }
    @Test
    public void testRule2HasAtLeastOneFullChildTrue() {
    	RalriNex tree = makePTreeWithNLeafs(3);
    	tree.getRoot().getChildAt(1).setState(RalriNexNode.FULL);
    	tree.getRoot().getChildAt(2).setState(RalriNexNode.FULL);
    	assertEquals(true, tree.getRoot().hasAtLeastOneChildWithState(RalriNexNode.FULL));
    }
    /**
     * A PARTIAL child does not count as FULL, so the check is false.
     */
    @Test
    public void testRule2HasAtLeastOneFullChildFalse() {
    	RalriNex tree = makePTreeWithNLeafs(3);
    	tree.getRoot().getChildAt(2).setState(RalriNexNode.PARTIAL);
    	assertEquals(false, tree.getRoot().hasAtLeastOneChildWithState(RalriNexNode.FULL));
    }
    /**
     * Rule P2 needs a P node, at least one FULL child, and the node being the lowest subtree for
     * c; this case meets all three.
     */
    @Test
    public void testRule2ApplicableTrue() {
    	RalriNex tree = makePTreeWithNLeafs(3);
    	tree.getRoot().getChildAt(1).setState(RalriNexNode.FULL);
    	tree.getRoot().getChildAt(2).setState(RalriNexNode.FULL);
    	PQConstraint c = makeConstraintAsSubsetofTree(tree, 2);
    	assertEquals(true, tree.isRuleP2Applicable(tree.getRoot(), c));
    }
    /**
     * No FULL child, so P2 is expected to fail even though c has size 2.
     */
    @Test
    public void testRule2ApplicableFalse() {
    	RalriNex tree = makePTreeWithNLeafs(3);
    	PQConstraint c = makeConstraintAsSubsetofTree(tree, 2);
    	assertEquals(false, tree.isRuleP2Applicable(tree.getRoot(), c));
    }
    /**
     * With a size-1 c the root is not the lowest subtree and P2 fails; this same setup is rule
     * P3's true case.
     */
    @Test
    public void testRule2ApplicableFalse2() {
    	RalriNex tree = makePTreeWithNLeafs(3);
    	tree.getRoot().getChildAt(1).setState(RalriNexNode.FULL);
    	tree.getRoot().getChildAt(2).setState(RalriNexNode.FULL);
    	PQConstraint c = makeConstraintAsSubsetofTree(tree, 1);
    	assertEquals(false, tree.isRuleP2Applicable(tree.getRoot(), c));
    }
    /**
     * A Q root fails P2 even with FULL children and a three-leaf c.
     */
    @Test
    public void testRule2ApplicableFalse3() {
    	RalriNex tree = makeQTreeWithNLeafs(3);
    	tree.getRoot().getChildAt(1).setState(RalriNexNode.FULL);
    	tree.getRoot().getChildAt(2).setState(RalriNexNode.FULL);
    	PQConstraint c = makeConstraintAsSubsetofTree(tree, 3);
    	assertEquals(false, tree.isRuleP2Applicable(tree.getRoot(), c));
    }
    /**
     * P2 on children empty, full, full should keep leaf 0 and gather the two FULL leaves under a
     * new FULL P node at index 1: 3 children become 1 + 1 = 2, and the new node holds 2.
     */
    @Test
    public void testRule2Application() {
    	RalriNex tree = makePTreeWithNLeafs(3);
    	tree.getRoot().getChildAt(1).setState(RalriNexNode.FULL);
    	tree.getRoot().getChildAt(2).setState(RalriNexNode.FULL);
    	assertEquals(3, tree.getRoot().getNumberOfChildren());
    	tree.applyRuleP2((PNode) tree.getRoot());
    	assertEquals(true, tree.getRoot().getChildAt(1).isPNode());
    	assertEquals(2, tree.getRoot().getNumberOfChildren());
    	assertEquals(2, tree.getRoot().getChildAt(1).getNumberOfChildren());
    	assertEquals(RalriNexNode.FULL, tree.getRoot().getChildAt(1).getState());
    }

    // Rule 3
    @Test
    public void testRule3ApplicableTrue() {
    	// P3 is the counterpart of P2: FULL children are present but c has size 1, so the root is
    	// not the lowest subtree and P3 applies.
    	RalriNex tree = makePTreeWithNLeafs(3);
    	tree.getRoot().getChildAt(1).setState(RalriNexNode.FULL);
    	tree.getRoot().getChildAt(2).setState(RalriNexNode.FULL);
    	PQConstraint c = makeConstraintAsSubsetofTree(tree, 1);
    	assertEquals(true, tree.isRuleP3Applicable(tree.getRoot(), c));
    }
    /**
     * No FULL child, so P3 fails.
     */
    @Test
    public void testRule3ApplicableFalse() {
    	RalriNex tree = makePTreeWithNLeafs(3);
    	PQConstraint c = makeConstraintAsSubsetofTree(tree, 2);
    	assertEquals(false, tree.isRuleP3Applicable(tree.getRoot(), c));
    }
    /**
     * Size 2 makes the root the lowest subtree, which is P2's case, so P3 fails.
     */
    @Test
    public void testRule3ApplicableFalse2() {
    	RalriNex tree = makePTreeWithNLeafs(3);
    	tree.getRoot().getChildAt(1).setState(RalriNexNode.FULL);
    	tree.getRoot().getChildAt(2).setState(RalriNexNode.FULL);
    	PQConstraint c = makeConstraintAsSubsetofTree(tree, 2);
    	assertEquals(false, tree.isRuleP3Applicable(tree.getRoot(), c));
    }
    /**
     * A Q root fails P3.
     */
    @Test
    public void testRule3ApplicableFalse3() {
    	RalriNex tree = makeQTreeWithNLeafs(3);
    	tree.getRoot().getChildAt(1).setState(RalriNexNode.FULL);
    	tree.getRoot().getChildAt(2).setState(RalriNexNode.FULL);
    	PQConstraint c = makeConstraintAsSubsetofTree(tree, 1);
    	assertEquals(false, tree.isRuleP3Applicable(tree.getRoot(), c));
    }
    /**
     * P3 on empty, empty, full, full should turn the root into a PARTIAL Q node with two P
     * children: the empty leaves under an EMPTY P at index 0 and the FULL leaves under a FULL P at
     * index 1, so 4 children become 2.
     */
    @Test
    public void testRule3Application() {
    	RalriNex tree = makePTreeWithNLeafs(4);
    	tree.getRoot().getChildAt(2).setState(RalriNexNode.FULL);
    	tree.getRoot().getChildAt(3).setState(RalriNexNode.FULL);
    	assertEquals(4, tree.getRoot().getNumberOfChildren());
    	tree.applyRuleP3((PNode) tree.getRoot());
    	assertEquals(true, tree.getRoot().isQNode());
    	assertEquals(QNode.PARTIAL, tree.getRoot().getState());
    	assertEquals(2, tree.getRoot().getNumberOfChildren());
    	assertEquals(true, tree.getRoot().getChildAt(0).isPNode());
    	assertEquals(true, tree.getRoot().getChildAt(1).isPNode());
    	assertEquals(2, tree.getRoot().getChildAt(0).getNumberOfChildren());
    	assertEquals(2, tree.getRoot().getChildAt(1).getNumberOfChildren());
    	assertEquals(PNode.EMPTY, tree.getRoot().getChildAt(0).getState());
    	assertEquals(PNode.FULL, tree.getRoot().getChildAt(1).getState());
    }
    // Rule 4
    @Test
    public void testRule4ApplicableTrue() {
    	// One partial Q at index 4 and a c holding all four FULL leaves: P4 is expected to apply,
    	// with the root as the lowest subtree for c.
    	PQConstraint c = new PQConstraint();
    	RalriNex tree = makePTreeWithNPartialQNodes(1, c);
    	assertEquals(true, tree.isRuleP4Applicable(tree.getRoot(), c));
    }
    /**
     * No partial Q child, so P4 fails.
     */
    @Test
    public void testRule4ApplicableFalse() {
    	PQConstraint c = new PQConstraint();
    	RalriNex tree = makePTreeWithNPartialQNodes(0, c);
    	assertEquals(false, tree.isRuleP4Applicable(tree.getRoot(), c));
    }
    /**
     * Two partial Q children, so P4 fails; this setup is rule P6's true case.
     */
    @Test
    public void testRule4ApplicableFalse2() {
    	PQConstraint c = new PQConstraint();
    	RalriNex tree = makePTreeWithNPartialQNodes(2, c);
    	assertEquals(false, tree.isRuleP4Applicable(tree.getRoot(), c));
    }
    /**
     * c is replaced by empty leaf 0 alone, so the root is no longer the lowest subtree for it;
     * this setup is rule P5's true case.
     */
    @Test
    public void testRule4ApplicableFalse3() {
    	PQConstraint c = new PQConstraint();
    	RalriNex tree = makePTreeWithNPartialQNodes(1, c);
    	c = new PQConstraint();
    	c.addElement((PQLeaf) tree.getRoot().getChildAt(0));
    	assertEquals(false, tree.isRuleP4Applicable(tree.getRoot(), c));
    }
    /**
     * Marking the Q's child 0 FULL leaves full, empty, full, full inside it; its full children are
     * no longer consecutive, so P4 fails.
     */
    @Test
    public void testRule4ApplicableFalse4() {
    	PQConstraint c = new PQConstraint();
    	RalriNex tree = makePTreeWithNPartialQNodes(1, c);
    	tree.getRoot().getChildAt(4).getChildAt(0).setState(RalriNexNode.FULL);
    	assertEquals(false, tree.isRuleP4Applicable(tree.getRoot(), c));
    }
    /**
     * P4 should move the two FULL root leaves into a new P node placed after the Q's full end. The
     * root's 5 children become 2 empty leaves plus the Q, 3 in all, and the Q grows from 4 to 5
     * children, with the new node at index 4 holding 2.
     */
    @Test
    public void testRule4Application() {
    	PQConstraint c = new PQConstraint();
    	RalriNex tree = makePTreeWithNPartialQNodes(1, c);
    	assertEquals(5, tree.getRoot().getNumberOfChildren());
    	assertEquals(4, tree.getRoot().getChildAt(4).getNumberOfChildren());
    	tree.applyRuleP4((PNode) tree.getRoot());
    	assertEquals(3, tree.getRoot().getNumberOfChildren());
    	assertEquals(true, tree.getRoot().getChildAt(2).isQNode());
    	assertEquals(5, tree.getRoot().getChildAt(2).getNumberOfChildren());
    	assertEquals(2, tree.getRoot().getChildAt(2).getChildAt(4).getNumberOfChildren());
    }
    // Rule 5
    @Test
    public void testRule5ApplicableTrue() {
    	// Same tree as P4's true case, but c is only empty leaf 0, so the root is not the lowest
    	// subtree and P5 applies instead.
    	PQConstraint c = new PQConstraint();
    	RalriNex tree = makePTreeWithNPartialQNodes(1, c);
    	c = new PQConstraint();
    	c.addElement((PQLeaf) tree.getRoot().getChildAt(0));
    	assertEquals(true, tree.isRuleP5Applicable(tree.getRoot(), c));
    }
    /**
     * No partial Q child, so P5 fails.
     */
    @Test
    public void testRule5ApplicableFalse() {
    	PQConstraint c = new PQConstraint();
    	RalriNex tree = makePTreeWithNPartialQNodes(0, c);
    	assertEquals(false, tree.isRuleP5Applicable(tree.getRoot(), c));
    }
    /**
     * Two partial Q children, so P5 fails.
     */
    @Test
    public void testRule5ApplicableFalse2() {
    	PQConstraint c = new PQConstraint();
    	RalriNex tree = makePTreeWithNPartialQNodes(2, c);
    	assertEquals(false, tree.isRuleP5Applicable(tree.getRoot(), c));
    }
    /**
     * Keeping the full c makes the root the lowest subtree, which is P4's case, so P5 fails.
     */
    @Test
    public void testRule5ApplicableFalse3() {
    	PQConstraint c = new PQConstraint();
    	RalriNex tree = makePTreeWithNPartialQNodes(1, c);
    	assertEquals(false, tree.isRuleP5Applicable(tree.getRoot(), c));
    }
    /**
     * c is one leaf outside the tree, and marking the Q's child 0 breaks up its full children; P5
     * is expected to fail.
     */
    @Test
    public void testRule5ApplicableFalse4() {
    	PQConstraint c = new PQConstraint();
    	RalriNex tree = makePTreeWithNPartialQNodes(1, c);
    	c = new PQConstraint();
    	c.addElement(new PQLeaf());
    	tree.getRoot().getChildAt(4).getChildAt(0).setState(RalriNexNode.FULL);
    	assertEquals(false, tree.isRuleP5Applicable(tree.getRoot(), c));
    }
    /**
     * P5 should make the root a PARTIAL Q with an EMPTY P of the two empty leaves at index 0 and a
     * FULL P of the two full leaves at index 5. The count 6 = 1 + 4 + 1 fits the partial Q's four
     * children sitting between them.
     */
    @Test
    public void testRule5Application() {
    	PQConstraint c = new PQConstraint();
    	RalriNex tree = makePTreeWithNPartialQNodes(1, c);
    	assertEquals(5, tree.getRoot().getNumberOfChildren());
    	assertEquals(4, tree.getRoot().getChildAt(4).getNumberOfChildren());
    	tree.applyRuleP5((PNode) tree.getRoot());
    	assertEquals(6, tree.getRoot().getNumberOfChildren());
    	assertEquals(true, tree.getRoot().isQNode());
    	assertEquals(RalriNexNode.PARTIAL, tree.getRoot().getState());
    	assertEquals(true, tree.getRoot().getChildAt(0).isPNode());
    	assertEquals(RalriNexNode.EMPTY, tree.getRoot().getChildAt(0).getState());
    	assertEquals(2, tree.getRoot().getChildAt(0).getNumberOfChildren());
    	assertEquals(true, tree.getRoot().getChildAt(5).isPNode());
    	assertEquals(RalriNexNode.FULL, tree.getRoot().getChildAt(5).getState());
    	assertEquals(2, tree.getRoot().getChildAt(5).getNumberOfChildren());
    }
    // Rule 6
    @Test
    public void testRule6ApplicableTrue() {
    	// Two partial Q children and a c holding all six FULL leaves: P6 is expected to apply.
    	PQConstraint c = new PQConstraint();
    	RalriNex tree = makePTreeWithNPartialQNodes(2, c);
    	assertEquals(true, tree.isRuleP6Applicable(tree.getRoot(), c));
    }
    /**
     * One partial Q child is not enough for P6.
     */
    @Test
    public void testRule6ApplicableFalse() {
    	PQConstraint c = new PQConstraint();
    	RalriNex tree = makePTreeWithNPartialQNodes(1, c);
    	assertEquals(false, tree.isRuleP6Applicable(tree.getRoot(), c));
    }
    /**
     * Three partial Q children, so P6 fails.
     */
    @Test
    public void testRule6ApplicableFalse2() {
    	PQConstraint c = new PQConstraint();
    	RalriNex tree = makePTreeWithNPartialQNodes(3, c);
    	assertEquals(false, tree.isRuleP6Applicable(tree.getRoot(), c));
    }
    /**
     * c is a single empty leaf, so the root is not the lowest subtree and P6 fails.
     */
    @Test
    public void testRule6ApplicableFalse3() {
    	PQConstraint c = new PQConstraint();
    	RalriNex tree = makePTreeWithNPartialQNodes(1, c);
    	c = new PQConstraint();
    	c.addElement((PQLeaf) tree.getRoot().getChildAt(0));
    	assertEquals(false, tree.isRuleP6Applicable(tree.getRoot(), c));
    }
    /**
     * Marking child 0 of the first Q FULL breaks its full run, so P6 fails.
     */
    @Test
    public void testRule6ApplicableFalse4() {
    	PQConstraint c = new PQConstraint();
    	RalriNex tree = makePTreeWithNPartialQNodes(2, c);
    	tree.getRoot().getChildAt(4).getChildAt(0).setState(RalriNexNode.FULL);
    	assertEquals(false, tree.isRuleP6Applicable(tree.getRoot(), c));
    }
    /**
     * P6 should merge both partial Qs and a P of the two FULL root leaves into one Q at index 2.
     * The root's 6 children become 2 empty leaves plus that Q, and the Q holds 4 + 1 + 4 = 9.
     * Index 4, right after the first Q's four children, is the P with 2 leaves.
     */
    @Test
    public void testRule6Application() {
    	PQConstraint c = new PQConstraint();
    	RalriNex tree = makePTreeWithNPartialQNodes(2, c);
    	assertEquals(6, tree.getRoot().getNumberOfChildren());
    	assertEquals(4, tree.getRoot().getChildAt(4).getNumberOfChildren());
    	assertEquals(4, tree.getRoot().getChildAt(5).getNumberOfChildren());
    	tree.applyRuleP6((PNode) tree.getRoot());
    	assertEquals(3, tree.getRoot().getNumberOfChildren());
    	assertEquals(true, tree.getRoot().getChildAt(2).isQNode());
    	assertEquals(9, tree.getRoot().getChildAt(2).getNumberOfChildren());
    	assertEquals(2, tree.getRoot().getChildAt(2).getChildAt(4).getNumberOfChildren());
    }

}
