/*
 * A node whose children may be put in any order, so its count is the product of its children's
 * counts times the factorial of its child count; for example children with counts 1, 2 and 1 give
 * 2 * 3! = 12.
 */
package ralriNex;

import java.util.ArrayList;

/**
 * Ein P-Knoten, dessen Kinder beliebig permutiert werden können.
 *
 */
public class PNode extends RalriNexNode{

	public PNode() {
		number = nextFreeNumber++;
		this.children = new ArrayList<RalriNexNode>();
	}
	
	@Override
	public boolean isPNode() {
		return true;
	}
	
	@Override
	public int getNumberOfPermutations() {
		int perm = 1;
		for (RalriNexNode child : children) {
			perm *= child.getNumberOfPermutations();
		}
		return perm*Misc.fac(children.size());
	}
}
