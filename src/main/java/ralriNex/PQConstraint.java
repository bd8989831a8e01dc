/*
 * An ordered set of leaves that form one reduction constraint. Leaves count as equal when their
 * numbers match. The inkonsistent flag is set from outside and shows in toString.
 */
package ralriNex;

import java.util.ArrayList;

/**
 * Ein Constraint ist eine Zusammenfassung von Blattknoten als Bedingung eines
 * Schritts des pq-algorithmus.
 *
 */
public class PQConstraint {

	/**
	 * Kept in insertion order, with no two leaves sharing a number.
	 */
	private ArrayList<PQLeaf> constraints;
	private boolean inkonsistent;

	public PQConstraint() {
		constraints = new ArrayList<PQLeaf>();
		inkonsistent = false;
	}

	public void addElement(PQLeaf elem) {
		// A leaf whose number is already present is ignored.
		if (!contains(elem)) {
			constraints.add(elem);
		}
	}

	public void removeElement(PQLeaf elem) {
		// ArrayList.remove matches by equals, not by the number match that contains uses.
		constraints.remove(elem);
	}

	public void clear() {
		constraints.clear();
	}

	public boolean contains(PQLeaf elem) {
		for (PQLeaf leaf : constraints) {
			if (leaf.getNumber() == elem.getNumber()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * True when every constraint leaf's number is found in front; an empty constraint gives true.
	 */
	public boolean isContainedIn(ArrayList<PQLeaf> front) {
		for (PQLeaf leaf : constraints) {
			boolean check = false;
			for (PQLeaf elem : front) {
				if (elem.getNumber() == leaf.getNumber()) {
					check = true;
					break;
				}
			}
			if (!check) {
				return false;
			}
		}
		return true;
	}

	public int getSize() {
		return constraints.size();
	}

	@Override
	public String toString() {
		// For example, leaves A and B with the flag set give {A,B} -inkonsistent.
		String s = "{";
		for (int i = 0; i < constraints.size(); i++) {
			s += constraints.get(i);
			if (i != constraints.size()-1) {
				s+=",";
			}
		}
		s += "}";
		if (inkonsistent) {
			s += " -inkonsistent";
		}
		return s;
	}
	
	public void setInkonsistent(boolean b) {
		this.inkonsistent = b;
	}
	
	public boolean isInkonsistent() {
		return inkonsistent;
	}
}
