package ralriNex;

import java.util.ArrayList;

/**
 * Ein Blattknoten besitzt Platz für ein Label und eine Nummer, um ihn in der
 * Implementierung besser identifizieren zu können.
 *
 */
public class PQLeaf extends RalriNexNode {
	
	private String name;
	
	/*
	 * Ermöglicht das Labeln aller Blätter (chronologisch).
	 */
	private static char nextFreeChar = 'A';

	/**
	 * Uses the given name and does not advance the letter counter.
	 */
	public PQLeaf(String name) {
		this.name = name;
		number = nextFreeNumber++;
	}
	
	/**
	 * Generiert ein neues Label und setzt die Nummer hoch.
	 */
	public PQLeaf() {
		number = nextFreeNumber++;
		name = ""+(nextFreeChar++);
		// Labels cycle A..Z, so the 27th leaf is labelled A again; only the number stays unique.
		if (nextFreeChar > 'Z') {
			nextFreeChar = 'A';
		}
	}
	
	@Override
	public boolean isLeaf() {
		return true;
	}
	
	@Override
	public String toString() {
		return name;
	}
	
	@Override
	public ArrayList<PQLeaf> getFront() {
		ArrayList<PQLeaf> front = new ArrayList<PQLeaf>();
		front.add(this);
		return front;
	}
	
	/**
	 * Setzt nextFreeChar zurück.
	 */
	public static void reset() {
		// Only the letters start over; leaf numbers keep counting.
		nextFreeChar = 'A';
	}

}
