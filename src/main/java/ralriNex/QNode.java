/*
 * An ordered-child node that takes a unique number from the shared counter nextFreeNumber. It can
 * reverse its child list and checks whether its children's states form at most two contiguous
 * blocks. It counts its arrangements as twice the product of its children's counts.
 */
package ralriNex;

import java.util.ArrayList;

public class QNode extends RalriNexNode{
	
	
	public QNode() {
		number = nextFreeNumber++;
		children = new ArrayList<RalriNexNode>();
	}
	@Override
	public boolean isQNode() {
		return true;
	}
	
	public void invert() {
		// Swaps each child with its mirror, so 5 children swap 0 with 4 and 1 with 3, leaving the
		// middle child in place.
		for (int i = 0; i < children.size()/2; i++) {
			RalriNexNode swap = children.get(i);
			children.set(i, children.get(children.size()-1-i));
			children.set(children.size()-1-i, swap);
		}
	}
	
	// True if the children's states change at most once from one end to the other.
	public boolean hasAllFullChildrenAtOneEnd() {
		// Reads the first child, so the list must not be empty.
		int state = children.get(0).getState();

		for (int i = 0; i != children.size(); i++) {
			if (children.get(i).getState() != state) {
				state = children.get(i).getState();

				// Reuses i to check that every child after the first change keeps the new state.
				// For example, states E,E,F,F return true and E,F,E returns false.
				for (i++; children.size() != i; i++) {
					if (children.get(i).getState() != state) {
						return false;
					}
				}
				return true;
			}
		}

		return true;
	}
	

	public boolean isPartiallyFilled() {
		if (!hasAllFullChildrenAtOneEnd())
			return false;
		// With at most one change, different end states mean exactly two blocks, while equal ends
		// mean all children share one state.
		if (children.get(0).getState() != children.get(children.size()-1).getState()) {
			return true;
		}
		return false;
	}
	

	@Override
	public int getNumberOfPermutations() {
		int perm = 1;
		for (RalriNexNode child : children) {
			perm *= child.getNumberOfPermutations();
		}
		// The factor 2 counts the reversed child order.
		return perm * 2;
	}
	
}
