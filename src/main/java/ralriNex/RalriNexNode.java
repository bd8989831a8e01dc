package ralriNex;

import java.util.ArrayList;
import java.util.Stack;

/**
 * Gemeinsame Oberklasse von QNode, PNode und PQLeaf
 *
 */
abstract public class RalriNexNode {

	/**
	 * Die laufende Nummer des Knotens
	 */
	protected int number;

	/**
	 * Enthält die Nummer, die der nächste PQKnoten bekommen soll.
	 */
	protected static int nextFreeNumber = 1;

	/**
	 * Die Kinder des Knotens
	 */
	protected ArrayList<RalriNexNode> children;

	/**
	 * Der Vaterknoten des Knotens
	 */
	protected RalriNexNode father;

	/**
	 * Der Zustand des Knotens
	 * @see RalriNexNode#EMPTY
	 * @see RalriNexNode#PARTIAL
	 * @see RalriNexNode#FULL
	 */
	protected int state;

	/**
	 * Ist true, wenn der Knoten bereits durchlaufen wurde
	 */
	protected boolean processed;

	/**
	 * Die x-Dimension der oberen linken Ecke des Knotens in der Zeichenfläche
	 */
	protected int x;

	/**
	 * Die y-Dimension der oberen linken Ecke des Knotens in der Zeichenfläche
	 */
	protected int y;

	/**
	 * Die Breite des Knotens in der Zeichenfläche
	 */
	protected int width;

	/**
	 * Die Höhe des Knotens in der Zeichenfläche
	 */
	protected int height;

	/**
	 * Wenn der Zustand {@code state} mit dieser Zahl markiert ist, wurde im Teilbaum noch kein Constraint erfüllt.
	 * Im Teilbaum sind noch alle Blätter leer.
	 */
	public static int EMPTY = 0;

	/**
	 * Wenn der Zustand {@code state} mit dieser Zahl markiert ist, wurden im Teilbaum eines oder mehrere Constraints
	 * bereits erfüllt, aber es sind noch nicht alle Blätter erfüllt. Somit sind evtl. leere, aber auch vollständige
	 * Kinder vorhanden.
	 */
	public static int PARTIAL = 1;

	/**
	 * Wenn der Zustand  {@code state} mit dieser Zahl markiert ist, sind mit Constraints bereits alle Blätter
	 * vollständig gemacht.
	 */
	public static int FULL = 2;

	/**
	 * Gibt das Attribut {@link #state} zurück
	 * @see RalriNexNode#EMPTY
	 * @see RalriNexNode#PARTIAL
	 * @see RalriNexNode#FULL
	 *
	 * @return Wert zwischen {@link #EMPTY} und {@link #FULL}
	 */
	public int getState() {
		return state;
	}

	/**
	 * Setzt das Attribut {@link #state} auf einen Wert zwischen {@link #EMPTY} und {@link #FULL}
	 * @see RalriNexNode#EMPTY
	 * @see RalriNexNode#PARTIAL
	 * @see RalriNexNode#FULL
	 *
	 * @param state
	 */
	public void setState(int state){
		if(state < EMPTY || state > FULL){
			throw new RalriNexException("Markierung "+state+" ist nicht definiert!");
		}
		this.state = state;
	}

	/**
	 * Gibt die Nummer des Knotens aus.
	 *
	 * @return Nummer des Knotens
	 */
	public int getNumber(){
		return this.number;
	}

	/**
	 * Setzt den Knoten, auf einen bestimmten Zustand
	 *
	 * @param b Wenn true, ist der Knoten bereits bearbeitet. Wenn nicht, wird dieser noch bearbeitet
	 */
	public void setProcessed(boolean b){
		this.processed = b;
	}

	/**
	 * Gibt zurück, ob der Knoten schon bearbeitet wurde oder nicht
	 *
	 * @return true, wenn der Knoten bereits bearbeitet wurde, false wenn nicht
	 */
	public boolean isProcessed(){
		return this.processed;
	}

	/**
	 * Überprüft, ob jeder Nachfolgerknoten bearbeitet wurde
	 *
	 * @return true, wenn jeder Nachfolgerknoten bearbeitet wurde
	 */
	public boolean isEveryChildProcessed(){
		// A node without a child list counts as having all children processed.
		if(children == null){
			return true;
		}
		for(RalriNexNode node : children){
			if(!node.isProcessed()){
				return false;
			}
		}
		return true;
	}

	/**
	 * Setzt für alle Knoten im Teilbaum {@code state} auf 0 und {@code processed} auf false
	 */
	public void resetProcessing(){
		this.processed = false;
		this.state = EMPTY;
		if(children == null){
			return;
		}
		for(RalriNexNode node: children){
			node.resetProcessing();
		}
	}

	/**
	 * Methode, um zu überprüfen, ob es sich um einen Blatt-Knoten handelt oder nicht
	 *
	 * @return true für ein Blatt und für andere Knoten false
	 */
	public boolean isLeaf() {
		return false;
	}

	/**
	 * Überprüft, ob es sich um einen P-Knoten handelt
	 *
	 * @return true wenn es sich um einen P-Knoten handelt, false wenn nicht
	 */
	public boolean isPNode(){ return false; }

	/**
	 * Überprüft, ob es sich um einen Q-Knoten handelt
	 *
	 * @return true wenn es sich um einen Q-Knoten handelt, false wenn nicht
	 */
	public boolean isQNode(){ return false; }

	/**
	 * Gibt zurück, ob der Knoten Kinder besitzt oder nicht
	 *
	 * @return true wenn der betrachtete Knoten Kinder besitzt, false wenn nicht
	 */
	public boolean hasChildren(){
		// A null list and an empty list both answer false.
		if(children!= null && children.size() > 0){
			return true;
		}else{
			return false;
		}
	}

	/**
	 * Gibt die Anzahl der Kinder des Knotens zurück
	 *
	 * @return Anzahl der Kinder des Knotens
	 */
	public int getNumberOfChildren(){
		if(children == null){
			return 0;
		}else{
			return children.size();
		}
	}

	/**
	 * Gibt das Kind des Knotens bei bestimmter Indexposition aus
	 *
	 * @param index Position des Kindes, das man ausgeben möchte
	 * @return das Kind, das in der von index angegebenen Position stand
	 */
	public RalriNexNode getChildAt(int index){
		if(hasChildren()){
			// A node without children throws RalriNexException; an index outside 0 to size-1 still
			// fails inside ArrayList.get.
			return children.get(index);
		}else{
			throw new RalriNexException("Dieser Knoten hat keine Kinder!");
		}
	}

	/**
	 * Berechnet die Anzahl der Permutationen für einen Knoten
	 *
	 * @return die Anzahl der Permutationen
	 */
	public int getNumberOfPermutations(){
		return 1;
	}

	/**
	 * Fügt ein Kind dem Knoten hinzu, wenn der Knoten nicht ein Blatt ist. Wenn er ein Blatt ist, wird eine
	 * Exception geworfen
	 *
	 * @param node Das Kind, welches der Knoten besitzen soll
	 */
	public void addChild(RalriNexNode node){
		// A null child list marks a node that cannot take children. The father link is set here so
		// that getFather and isRoot match the tree.
		if(children != null){
			children.add(node);
			node.setFather(this);
		}else{
			throw new RalriNexException("Diesem Knoten kann kein Kind hinzugefügt werden!");
		}
	}

	/**
	 * Entfernt ein Kind bei einem einer Position entsprechenden Index
	 *
	 * @param index Position des zu entfernenden Kindes
	 * @return das Kind, das entfernt wurde
	 */
	public RalriNexNode removeChildAt(int index){
		if(children != null) {
			// Only the list changes; the removed child keeps its father field as it was.
			return children.remove(index);
		}else{
			throw new RalriNexException("Einem Blatt kann kein Kind entfernt werden!");
		}
	}

	/**
	 * Setzt auf einer bestimmten Position das Kind eines Knotens.
	 *
	 * @param index Position, an der man ein neues Kind einfügen will
	 * @param child Das Kind, das an der Position einer Liste eingefügt werden soll
	 */
	public void setChildAt(int index, RalriNexNode child){
		if(children != null) {
			// The replaced child keeps its father field; only the new child is linked to this
			// node.
			children.set(index, child);
			child.setFather(this);
		}else{
			throw new RalriNexException("Einem Blatt kann kein Kind gesetzt werden");
		}
	}

	/**
	 * Gibt die Position eines bestimmten Kindes aus
	 *
	 * @param child das Kind, dessen Position man ausgeben will
	 * @return Wenn im betreffenden Knoten child vorhanden ist, wird seine Positionsnummer ausgegeben.
	 * Wenn child nicht vorhanden ist, wird -1 ausgegeben.
	 */
	public int getIndexOfChild(RalriNexNode child){
		for(int i = 0; i < this.getNumberOfChildren(); i++){
			// The match uses equals and returns the first hit, or -1 when the child is absent.
			if(this.getChildAt(i).equals(child)){
				return i;
			}
		}
		return -1;
	}

	/**
	 * Setzt den Vaterknoten dieses Knotens
	 *
	 * @param node der Vaterknoten des Knotens
	 */
	public void setFather(RalriNexNode node){
		this.father = node;
	}

	/**
	 * Gibt den Vaterknoten zurück
	 *
	 * @return {@code father} der Vaterknoten
	 */
	public RalriNexNode getFather(){
		return this.father;
	}

	/**
	 * Überprüft, ob es sich um die Wurzel handelt
	 *
	 * @return true, wenn es sich bei dem Knoten um die Wurzel handelt, false wenn nicht
	 */
	public boolean isRoot(){
		// Only a node without a father is a root, so a child removed through removeChildAt still
		// answers false.
		if(this.father == null){
			return true;
		}else{
			return false;
		}
	}

	/**
	 * Entfernt alle Knoten, in denen sich weder Blätter noch Kinder befinden
	 */
	public void removeInvalidNodes(){
		if(children == null) {
			return;
		}

		if(children.size() == 0){
			// A non-leaf without children removes itself from its father; a root in this state
			// stays.
			if(father != null){
				father.removeChildAt(father.getIndexOfChild(this));
			}
			return;
		}else if(children.size() == 1 && father != null){
			// Das einzige Kind ersetzt diesen Knoten beim Vater
			father.setChildAt(father.getIndexOfChild(this), children.get(0));
		}

		// The index only advances when the child stays; a removal shifts the next child onto
		// position i, and a child replaced by its only child leaves that one on position i.
		// Childless non-leaves are dropped here, and every other child cleans its own subtree.
		int i = 0;
		while(i < children.size()){
			RalriNexNode node = children.get(i);
			if(node.getNumberOfChildren() == 0 && !node.isLeaf()){
				children.remove(i);
			}else{
				node.removeInvalidNodes();
				if(children.get(i) == node){
					i++;
				}
			}
		}
	}

	/**
	 * Gibt die aktuelle Permutation ausgehend von dem Knoten aus
	 *
	 * @return Permutation des Knotens als arraylist
	 */
	public ArrayList<PQLeaf> getFront(){
		Stack<RalriNexNode> stack = new Stack<RalriNexNode>();
		ArrayList<PQLeaf> front = new ArrayList<PQLeaf>();

		// Children are pushed from right to left so that the leftmost child is popped first, which
		// keeps the leaves in left-to-right order. Called on a leaf, the result holds only that
		// leaf.
		stack.push(this);
		while(stack.size() > 0){
			RalriNexNode x = stack.pop();
			if(x.isLeaf()){
				front.add((PQLeaf)x);
			}else{
				// pushe die Kinder des Knotens:
				for (int i = x.getNumberOfChildren()-1;i>=0;i--){
					stack.push(x.getChildAt(i));
				}
			}
		}
		return front;
	}


	/**
	 * Überprüft, ob dieser Knoten der tiefste Teilbaum ist, dessen Front den Constraint enthält
	 *
	 * @param constraint der zu prüfende Constraint
	 * @return true, wenn die Front dieses Knotens, aber keines seiner Kinder den Constraint enthält, false wenn nicht
	 */
	public boolean isLowestTreeToContain(PQConstraint constraint){
		// Each call rebuilds the front of this node and then of every child, so the work grows
		// with the subtree size times the number of children.
		if(!constraint.isContainedIn(this.getFront())){
			return false;
		}
		for(int i = 0; i < this.getNumberOfChildren(); i++){
			// If one child's front already contains the constraint, a deeper subtree holds it and
			// this node is not the lowest one.
			if(constraint.isContainedIn(this.getChildAt(i).getFront())){
				return false;
			}
		}
		return true;
	}

	/**
	 * Überprüft, ob ein Zustand alle Kinder des Knotens betrifft
	 *
	 * @param state wird mit Hilfe der Markierung festgelegt
	 * @return true wenn der Zustand alle Kinder des Knotens betrifft, false wenn nicht
	 */
	public boolean isStateOfAllChildren(int state){
		if(state < EMPTY || state > FULL){
			throw new RalriNexException("Die Markierung "+state+" ist ungültig!");
		}
		// With an empty child list every state matches, so the result is true.
		for(RalriNexNode child : children){
			if(child.getState() != state){
				return false;
			}
		}
		return true;
	}

	/**
	 * Überprüft, ob bei den Kindern des Knotens mindestens ein Kind vorhanden ist, für welches ein bestimmter
	 * Zustand gilt
	 *
	 * @param state gibt den zu überprüfenden Zustand wieder
	 * @return true, wenn mindestens ein Kind des Knoten den Zustand state besitzt, false wenn nicht
	 */
	public boolean hasAtLeastOneChildWithState(int state){
		if(state < EMPTY || state > FULL){
			throw new RalriNexException("Die Markierung "+state+" ist ungültig!");
		}
		// With an empty child list the result is false.
		for(RalriNexNode child : children){
			if(child.getState() == state){
				return true;
			}
		}
		return false;
	}

	/**
	 * Bestimmt die Anzahl der Kinder, die partielle Q-Knoten sind
	 *
	 * @return die Anzahl der partiellen Q-Kinder, oder -1, wenn ein partielles Q-Kind nicht partiell gefüllt ist
	 */
	public int getNumberOfPartialQChildren(){
		if(this.getNumberOfChildren() == 0){
			return 0;
		}
		int n = 0;
		for(RalriNexNode child : children){
			// A partial Q child that is not partially filled ends the count at once with -1, so
			// callers must test for -1 before using the result as a count.
			if(child.isQNode() && child.getState() == QNode.PARTIAL){
				if(((QNode)child).isPartiallyFilled()){
					n++;
				}else{
					//Spezieller Fall
					return -1;
				}
			}
		}
		return n;
	}

	/**
	 * Setzt die Domäne eines Knotens, die zum Zeichnen notwendig sind:
	 * - Den {@code x}- und {@code y}-Wert des oberen linken Eckpunkts des Knotens
	 * - Die Breite {@code width} und Höhe {@code height} des Knotens
	 *
	 * @param x			{@code x}-Wert des oberen linken Eckpunkts des Knotens
	 * @param y			{@code y}-Wert des oberen linken Eckpunkts des Knotens
	 * @param width		Breite des Knotens
	 * @param height	Höhe des Knotens
	 */
	public void setCoordinates(int x, int y, int width, int height){
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}

	/**
	 * Überprüft, ob die angegebenen Koordinaten (im Zeichenbereich) innerhalb des Knotens liegen
	 *
	 * @param x			{@code x}-Wert des zu prüfenden Koordinatenpunkts
	 * @param y			{@code y}-Wert des zu prüfenden Koordinatenpunkts
	 * @return			true, wenn der Punkt innerhalb des Knotens liegt
	 */
	public boolean containsCoordinates(int x, int y){
		// The edges count as inside: for x = 10 and width = 20, every x from 10 to 30 is accepted,
		// and the same holds for y with height.
		if(x <= this.x + width && x >= this.x && y >= this.y &&
				y <= this.y + height){
			return true;
		}
		return false;
	}

	@Override
	public String toString(){
		return ""+this.number;
	}

	public static void reset() {
		// Restarts the counter at 1; nodes that already exist keep their numbers.
		nextFreeNumber = 1;
	}

}
