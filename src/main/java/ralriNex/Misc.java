/*
 * Holds the factorial that PNode uses to count child orders, plus a main that builds small trees
 * and prints to standard output their permutation counts, constraint membership, node type checks
 * and leaf fronts.
 */
package ralriNex;

import java.util.ArrayList;

public class Misc {
	
	/**
	 * Recursive; any n below 2, negatives included, gives 1. Results above 12! do not fit in an
	 * int and wrap around.
	 */
	public static int fac(int n) {
		if (n < 2) {
			return 1;
		}
		return n*fac(n-1);
	}

	public static void main(String[] args) {
		PNode p = new PNode();
		for (int i = 0; i < 4; i++) {
			p.addChild(new PQLeaf());
		}
		PQLeaf l = new PQLeaf();
		QNode q = new QNode();
		p.addChild(q);
		q.addChild(l);
		
		System.out.println(p.getNumberOfPermutations());
		
		PQConstraint c = new PQConstraint();
		
		c.addElement(l);
		
		System.out.println(c.contains(l));
		// A newly built leaf takes a fresh number, and contains compares numbers rather than
		// names, so this prints false.
		System.out.println(c.contains(new PQLeaf("test")));
		
		System.out.println("P is PNode? "+p.isPNode());
		
		RalriNexNode foo = p;
		
		System.out.println("Foo is PNode? "+foo.isPNode());
		
		System.out.println("P is QNode? "+p.isQNode());
		
		System.out.println("Foo is QNode? "+foo.isQNode());
		
		RalriNex tree = new RalriNex(p);
		
		ArrayList<PQLeaf> leafs = tree.getRoot().getFront();
		
		for (PQLeaf leaf : leafs) {
			System.out.print(leaf+" ");
		}
		System.out.println();
		
		leafs = tree.getRoot().getFront();
		
		for (PQLeaf leaf : leafs) {
			System.out.print(leaf+" ");
		}
		System.out.println();
		
		p = new PNode();
		for (int i = 1; i <= 1; i++) {
			p.addChild(new PQLeaf());
		}
		PNode p2 = new PNode();
		for (int i = 3; i <= 4; i++) {
			p2.addChild(new PQLeaf());
		}
		p.addChild(p2);
		
		tree = new RalriNex(p);
		
		leafs = tree.getRoot().getFront();
		
		for (PQLeaf leaf : leafs) {
			System.out.print(leaf+" ");
		}
		System.out.println();
	}

}
