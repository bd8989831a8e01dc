package ralriNex;

import java.awt.Color;
import java.util.ArrayList;

/**
 * Datenmodell fuer den PQ-Baum und Constraint.
 */
public class RalriNex {
	
	/** Worklist mit Verweisen zu PQ-Baum Knoten. */
	private ArrayList<RalriNexNode> queue;
	
	/** Wurzel des PQ-Baumes. */	
    private RalriNexNode root;
    
    /** Aktueller Constraint. */	
    private PQConstraint constraint;
    /** Speicherung aller durchgefuehrten Constraints. */	
    private ArrayList<PQConstraint> constraintHistory;
    
    /** Phase des Algorithmus (-1 = inaktiv). */
    private int phase;
    /** Modus des Algorithmus (0 = Durchlaufen, 1 = Schritt, 2 = Iteration). */
    private int mode;
    
    /** Pausenlaenge des Algorithmus (Startwert wird von Config uebernommen). */
    private int pauseValue = Config.pause; 
    
    /**
     * Moegliche Listener des Gui`s um auf Veraenderungen reagieren zu koennen.
     */
    private ArrayList<RalriNexListener> listeners;
    
    /** 
     * Hilfsvariable zur Speicherung des Knotens, der zurzeit bearbeitet wird (fuer Animationen in der GUI). 
     */
    private RalriNexNode current;
    

    //Hilfsvariablen fuer Paint-Objekte
    
    private boolean paintMode; // true = Modus zeichnet Markierungen  
    private ArrayList<Color> paintColors;
    private ArrayList<int[]> xPoints;
    private ArrayList<int[]> yPoints;
    private ArrayList<Integer> numberOfPoints;
    
    /** Statuszeile, um z.B. aufgetretene Fehler usw. dem Benutzer mitzuteilen. */
    private String status;
    
    /**
     * Thread zum Durchlaufen der Regelanwendung.
     */
    private PQProcessThread process;
    
    /**
     * Konstruktor. Erzeugt PQ-Tree mit der angegebenen Wurzel.
     * @param root PQ-Tree Wurzel, die verwendet wird.
     */
    public RalriNex(RalriNexNode root){
    	this.root=root;
    	initialize();
    }

    /**
     * Konstruktor. Erzeugt PQ-Tree mit der angegebenen Anzahl an BLaettern.
     * @param leafs Anzahl an Blaettern.
     */
    public RalriNex(int leafs){
    	// Clamps the leaf count to the range 3..26, so 40 becomes 26 and 1 becomes 3.
    	if (leafs>26) leafs=26;
    	if (leafs<3) leafs=3;
    	// The root is built before initialize() starts the processing thread.
    	makePTreeWithNLeafs(leafs);
    	initialize();
    }
    
    /**
     * Initialisierungsmethode, um ueber alle Konstruktoren initiale Daten bereitzustellen.
     */
    private void initialize(){
    	// Phase -1 marks the algorithm as inactive. removeConstraintsNewerThan and
    	// resetConstraintHistory only act while the phase is -1.
    	phase=-1;
    	constraint=new PQConstraint();
    	listeners=new ArrayList<RalriNexListener>();
    	//fuer die paint-Objekte:
    	xPoints = new ArrayList<int[]>();
        yPoints = new ArrayList<int[]>();
	    numberOfPoints = new ArrayList<Integer>();
	    paintColors = new ArrayList<Color>();
	    
	    //Historie der Constraints initialisieren
	    constraintHistory = new ArrayList<PQConstraint>();
        //Starte Statuszeile
        status = "Bereit.";
        
        //Start des Threads zum Durchlaufen der Regelanwendung
        process = new PQProcessThread(this);
        // The thread is started last, after every field it could reach has been assigned.
        process.start();
    }
    
    
    //Observer implementieren
    
    /**
     * Zu benachrichtigende Listener (hier: RalriNex Gui) hinzufuegen.
     * @param l Hinzuzufuegender Listener.
     */
    public void addListener(RalriNexListener l){
    	listeners.add(l);
    }
    
    /**
     * Benachrichtigt alle Listener, dass Veraenderungen aufgetreten sind.
     */
    public void fireModelChanged(){
        // Listeners are called in registration order. When called from a synchronized method, this
        // runs while holding this tree's monitor.
        for (RalriNexListener l:listeners) {
            l.modelChanged();
        }
    }
    
    
    //Getter- und Setter-Methoden
    
    /**
     * Liefert Wurzel des PQ-Baumes.
     * @return Wurzel.
     */
    public synchronized RalriNexNode getRoot() {
    	return root;
    }

    /**
     * Liefert front des PQ-Baumes, d.h. des Baumes der Leaf-Nodes.
     * @return front des PQ-Baumes.
     */
    public synchronized ArrayList<PQLeaf> getFront() {
    	// The front is read from the current root. Rules P3, P5, Q2 and Q3 can replace the root.
    	return root.getFront();
    }    
    
    /**
     * Liefert aktuellen Constraint.
     * @return Constraint.
     */
    public synchronized PQConstraint getConstraint() {
    	return constraint;
    }
    
    /**
     * Setzt Status des PQ-Trees (wird in Statuszeile ausgegeben).
     * @param s Neuer Status.
     */
    public synchronized void setStatus(String s){
        status = s;
    }

    /**
     * Liefert uebergebenen Status des PQ-Trees (um z.B. Fehler auszugeben).
     * @return Status des PQ-Trees.
     */
    public synchronized String getStatus(){
        return status;
    }
    
    /**
     * Fuegt Element (Blatt) zum Constraint hinzu.
     * @param elem Hinzuzufuegendes Element.
     */
    public synchronized void addConstraintElement(PQLeaf elem) {
    	constraint.addElement(elem);
    	fireModelChanged();
    }

    /**
     * Entfernt Element (Blatt) aus dem Constraint.
     * @param elem Element (Blatt), welches entfernt wird.
     */
    public synchronized void removeConstraintElement(PQLeaf elem) {
    	constraint.removeElement(elem);
    	fireModelChanged();
    }    
    
    /**
     * Hilfsvariable zur Speicherung des Knotens, der zurzeit bearbeitet wird (fuer Animationen in der GUI).
     * @param node
     */
    public synchronized void setCurrent(RalriNexNode node) {
       current=node;
    }
    
    /**
     * Hilfsvariable zur Speicherung des Knotens, der zurzeit bearbeitet wird (fuer Animationen in der GUI).
     * @return  z. Zt. bearbeiteter Knoten.
     */    
    public synchronized RalriNexNode getCurrent() {
       return current;
    }

    /**
     * Setzt den aktuellen Constraint, die Worklist und die Bearbeitungszustaende des Baumes zurueck.
     */
    public synchronized void resetConstraint(){
        current=null;
        // The constraint is cleared in place. Older constraints are unaffected because
        // addConstraintToHistory always swaps in a fresh object.
        constraint.clear();
        // After this, enqueueElement and dequeueElement need initializeQueue() first, or they hit
        // a null list.
        queue = null;
        root.resetProcessing();
    }

    
    /**
     * Initialisiert die Worklist der Blaetter.
     */
    public synchronized void initializeQueue() {
    	// The worklist starts with the leaves only, in depth-first left-to-right order. Inner
    	// nodes join later, once all their children are processed.
    	queue = getLeafs(root);

    }
    
    /**
     * Getter fuer die Worklist.
     * @return Gib aktuelle Worklist als ArrayList<RalriNexNode> zurueck.
     */
    public synchronized ArrayList<RalriNexNode> getQueue() {
    	return queue;
    }
    
    /**
     * Fuegt vorarbeitungsbereite Knoten in die Worklist ein.
     * @param elem	Ein RalriNexNode-Element, welches in die Warteschlange eingefuegt wird.
     */
    public synchronized void enqueueElement(RalriNexNode elem) {
    	// Duplicates are ignored. The contains check is linear in the queue length.
    	if(!queue.contains(elem)) { queue.add(elem); }
    }
    
    /**
     * Entfernt Knoten aus der Worklist.
     * @return	Entferntes RalriNexNode-Element.
     */
    public synchronized RalriNexNode dequeueElement() {
    	// FIFO: takes the head. ArrayList throws IndexOutOfBoundsException if the queue is empty.
    	return queue.remove(0);
    }

    /**
     * Setzt Phase des Algorithmus.
     * @param p neue Phase.
     */
    public synchronized void setPhase(int p) {
        phase=p;
    }

    /**
     * Liefert aktuelle Phase des Algorithmus.
     * @return Aktuelle Phase.
     */
    public synchronized int getPhase() {
    	return phase;
    }
    
    /**
     * Setzt Modus des Programmes (0 = Durchlaufen, 1 = Schritt, 2 = Iteration).
     * @param m neuer Modus.
     */
    public synchronized void setMode(int m) {
        mode=m;
    }

    /**
     * Liefert aktuellen Modus des Algorithmus.
     * @return Aktueller Modus.
     */
    public synchronized int getMode() {
    	return mode;
    }

    /**
     * Liefert aktuelle Pause (des Algorithmus).
     * @return Aktuelle Pause.
     */
    public synchronized int getPauseValue(){
    	return pauseValue;
    }
    
    /**
     * Setzt eine Pause (des Algorithmus).
     * @param p neue Pause.
     */
    public synchronized void setPauseValue(int p){
    	pauseValue = p;
    }

    
    /**
     * Fuegt Constraint in die Historie der Constraints ein.
     */
    public synchronized void addConstraintToHistory() {
    	// The current object itself goes into the history and a new empty constraint replaces it.
    	// Later edits to the current constraint therefore never change a stored one.
    	constraintHistory.add(constraint);
    	constraint = new PQConstraint();
    	fireModelChanged();
    }
    
    /**
     * Entfernt Constraints, die neuer sind als uebergebener Index.
     */
    public synchronized void removeConstraintsNewerThan(int index) {
    	if(getPhase()==-1) {
    		// Keeps entries 0..index. For example, size 5 with index 1 removes entries until size
    		// 2. Index -1 empties the list.
    		while(constraintHistory.size()>index+1) {
    			constraintHistory.remove(index+1);
    		}
    	}
    	else {return;}
    }
    
    /**
     * Setzt Constraint-Historie zurueck.
     */
    public synchronized void resetConstraintHistory() {
    	if(getPhase()==-1) {
    		constraintHistory.clear();
    	}
    }
    
    /** 
     * Durchlauft ausgehende Constraints neu, z.B. nach Einfuegen einer neuen
     * Constraint-Position in der Historie.
     */
    public synchronized void redoHistory() {
    	
    	// getLastConstraint returns null on an empty history, hence the guard.
    	if (getLastConstraint() != null){
    		if (getLastConstraint().isInkonsistent()) return;             //do not redo if last constraint inconsistent
    	}
    	
    	// Copied to an array first, because the history is cleared and then refilled by
    	// addConstraintToHistory inside the loop below.
    	PQConstraint[] oldConstraints = new PQConstraint[constraintHistory.size()];
    	constraintHistory.toArray(oldConstraints);
    	resetConstraintHistory();
    	RalriNexNode.reset();
    	PQLeaf.reset();
    	// The tree is rebuilt with as many leaves as it has; no rule adds or drops a leaf.
    	makePTreeWithNLeafs(root.getFront().size());

    	// Zero pause while replaying. The old value is restored after the loop.
    	int oldPause = pauseValue;        //keine Verzoegerung beim Neudurchlauf
    	pauseValue = 0;
    	for (PQConstraint c : oldConstraints) {
            // Each old constraint becomes current and is moved into the history before processing.
            // processConstraint then marks that same stored object consistent or inconsistent.
            constraint = c;
    		addConstraintToHistory();
    		processConstraint(c);
    	}
    	// Clears the processing marks and the worklist left by the last replayed constraint.
    	root.resetProcessing();   
    	queue = null;
    	pauseValue = oldPause;
    	fireModelChanged();
    }
    
    /**
     * Liefert letzten Constraint, entspricht neustem Constraint in der Historie.
     * @return letzter Constraint in der Historie.
     */
    public synchronized PQConstraint getLastConstraint() {
    	if(constraintHistory.size()==0) return null;
    	
    	return constraintHistory.get(constraintHistory.size()-1);
    }
    
    /**
     * Liefert Objektarray mit allen Elementen der Constraint-Historie.
     * @return Objektarray mit allen Elementen der Constraint-Historie.
     */
    public synchronized Object[] getConstraintHistory() {
    	// ArrayList.toArray returns a new array, so callers get a snapshot of the history.
    	return constraintHistory.toArray();
    }
    
    /**
     * Markiert die Bloecke und zeigt ob eine konsistente
     * Combination von Blaetter existiert um den Constraint zu Speichern.
     * Ist keine Regel anwendbar, wird der Constraint als inkonsistent markiert.
     * @param c der PQConstraint
     */
    private void processConstraint(PQConstraint c){	
    	//Initialisierung
    	root.resetProcessing();
    	
    	// The queue holds only leaves at this point. Inner nodes are appended bottom-up further
    	// down.
    	initializeQueue();
    	
        while (queue.size() > 0) {

            // Same FIFO removal as dequeueElement.
            RalriNexNode x = queue.remove(0);

            x = processNode(x, c);
            if (x == null) { //Keine der obigen Regeln ist anwendbar
            	// With no rule applicable, processing stops. The tree keeps whatever
            	// transformations were already applied.
            	c.setInkonsistent(true);
            	setStatus("Keine Regel anwendbar: Es existiert keine konsistente Reihenfolge der Blätter.");
                return;
            }

            // Stops at the first processed node whose front satisfies isContainedIn. Its ancestors
            // are not processed.
            if (c.isContainedIn(x.getFront())) { //"Umordnung" enthaelt x zusammenhaengend
            	setStatus("Einfügen der neuen Constraint erfolgreich.");
            	c.setInkonsistent(false);
            	return;
            }
            
            // Vater einreihen, sobald alle seine Soehne bearbeitet sind
            x.setProcessed(true);
            // The root has no father. A father is queued only after its last child is processed,
            // so it enters the queue after all its children.
            if(x!=root && x.getFather().isEveryChildProcessed()) queue.add(x.getFather());
        }
        //Wenn ein Constraint nicht hinzugefuegt werden konnte, ist der Baum inkonsistent
        setStatus("Keine Regel anwendbar: Es existiert keine konsistente Reihenfolge der Blätter.");
        // The queue ran empty without any node satisfying the constraint.
        c.setInkonsistent(true);
        return;
    }

    /**
     * Bearbeitet einen Knoten der Worklist: Ein Blatt wird je nach Constraint FULL oder EMPTY
     * markiert, sonst wird die erste anwendbare Regel (P0-P6, Q0-Q3) angewendet.
     * @param x zu bearbeitender Knoten
     * @param c der PQConstraint
     * @return Knoten nach der Regelanwendung, oder null, wenn keine Regel anwendbar ist
     */
    public synchronized RalriNexNode processNode(RalriNexNode x, PQConstraint c) {
        // A leaf is FULL if the constraint contains it and EMPTY otherwise.
        if (x.isLeaf()) {
            if (c.contains((PQLeaf)x)) {
            	x.setState(RalriNexNode.FULL);
            } else {
            	x.setState(RalriNexNode.EMPTY);
            }
            
        } else if (this.isRuleP0Applicable(x)) {
            x = applyRuleP0((PNode)x);
            
        } else if (this.isRuleP1Applicable(x)) {
            x = applyRuleP1((PNode)x);
            
        } else if (this.isRuleP2Applicable(x, c)) {
           x = applyRuleP2((PNode)x);
            
        } else if (this.isRuleP3Applicable(x, c)) {
            x = applyRuleP3((PNode)x);
            
        } else if (this.isRuleP4Applicable(x, c)) {
            x = applyRuleP4((PNode)x);
            
        } else if (this.isRuleP5Applicable(x, c)) {
            x = applyRuleP5((PNode)x);
            
        } else if (this.isRuleP6Applicable(x, c)) {
            x = applyRuleP6((PNode)x);
            
        } else if (this.isRuleQ0Applicable(x)) {
            x = applyRuleQ0((QNode)x);
            
        } else if (this.isRuleQ1Applicable(x)) {
            x = applyRuleQ1((QNode)x);
            
        } else if (this.isRuleQ2Applicable(x, c)) {
            x = applyRuleQ2((QNode)x);
            
        } else if (this.isRuleQ3Applicable(x, c)) {
        	x = applyRuleQ3((QNode)x);
        } else { //Keine der obigen Regeln ist anwendbar
            return null;
        }
        return x;
    }

    
    /**
     * Will loop over all nodes in the tree; if there is a node with only
     * one child, replace it with its child
     */
    public void removeInvalidNodes() {
        // Special case for 1 single root node
        while (this.root.getNumberOfChildren() == 1) {
            this.root = this.root.getChildAt(0);
            this.root.setFather(null);
        }
        // General case, all other nodes
        this.root.removeInvalidNodes();
    }

    
    /**
     * Gibt alle Bloecke eines Teilbaumes zurueck.
     * Um alle Bloecke zu erhalten, muss der Aufruf auf den Teilbaum mit
     * der Wurzel als Parameter getaetigt werden.
     * @param root root des Teilbaumes, von dem die Bloecke zurueckgegeben werden sollen
     * @return Liste mit Referenzen auf die Bloecke
     */
    public ArrayList<RalriNexNode> getLeafs(RalriNexNode root) {
        // Returns leaves in depth-first left-to-right order. The node passed in is never included
        // itself, so a leaf argument yields an empty list.
        ArrayList<RalriNexNode> list = new ArrayList<RalriNexNode>();
        for (int i = 0; i < root.getNumberOfChildren(); i++) {
            if (root.getChildAt(i).isLeaf()) {
                list.add(root.getChildAt(i));
            } else {
                list.addAll(this.getLeafs(root.getChildAt(i)));
            }
        }
        return list;
    }

    /**
     * Setzt PQ-Baum in Schritt-Modus und weckt den wartenden Thread.
     */
    public synchronized void step(){    		
    	// Leaves the inactive phase -1 when starting. notify wakes one thread blocked in
    	// waitAtTree.
    	if(phase == -1) phase=0;
    	mode=1;
    	
        this.notify();
    }

    /**
     * Setzt PQ-Baum in Iterations-Modus (Phase wird bis zum Ende durchlaufen).
     */
    public synchronized void iterate(){        
    	if(phase == -1) phase=0;
    	mode=2;
        
        this.notify();
    }
   
    /**
     * Setzt PQ-Baum in Auto-Modus, d.h. Transformation wird schrittweise (mit definierter Pausenlaenge)
     * durchlaufen.
     */
    public synchronized void run(){    	
    	if(phase == -1) phase=0;
        mode=0;
        
        this.notify();
    }

    
    /**
     * Wartet darauf, dass der PQ-Baum aktiviert wird (Run).
     */
    public synchronized void waitAtTree(){
        // Returns after notify, after an interrupt (which is swallowed) or after a spurious
        // wakeup. Returning alone does not prove a new mode was requested.
        try{ this.wait(); }catch(InterruptedException e) {}

    }  

    /**
     * Pausiert den PQ-Baum, d.h. Modus wird auf "Pause" geschaltet.
     */
    public synchronized void pause(){
    	// Only switches to step mode, without notify, so a waiting thread stays blocked.
    	mode=1;
    }
    
    /**
     * Reset-Methode, um alle Algorithmen-Aktivitaeten zu stoppen und Ausgangsdaten
     * (z.B. in der GUI) herzustellen.
     */
    public synchronized void reset(){
        // Mode -1 lies outside the documented 0..2 and serves as the stop signal to the waiting
        // thread.
        mode=-1;
        
        this.notify();        
    }

    /**
     * Erzeugt einen PQ-Baum mit z Blaettern.
     * Der Baum besteht aus einer Wurzel (P-Knoten) mit z Kindern, die Bloecke sind.
     * @param z Anzahl der Blaetter
     */
    public void makePTreeWithNLeafs(int z) {
        // Replaces the root with a fresh P node. With z <= 0 the root has no children.
        PNode p = new PNode();
        
        for (int i = 1; i <= z; i++) {
            p.addChild(new PQLeaf());
        }

        root = p;
    }
    
    /*
     * Paint-Getter und Setter
     */
    public boolean isPaintMode() {
        return paintMode;
    }

    public void setPaintMode(boolean b) {
        paintMode = b;
        // Paintings are cleared only when leaving paint mode and Config.deleteAfterPaint is set.
        if (Config.deleteAfterPaint && !b) { //Loeschen von paint-Objekten nach Aenderung des Modus, z.B. von paint-Modus auf sonstigen Modus
            resetPaintings();
        }
    }

    public synchronized ArrayList<Color> getPaintColors() {
		return paintColors;
	}    
    
    public synchronized void resetPaintings() {
        xPoints.clear();
        yPoints.clear();
        numberOfPoints.clear();
        paintColors.clear();
        fireModelChanged();
    }

    /**
     * Starts a new stroke. The four lists stay parallel: index i in each holds stroke i. The point
     * count starts at 1, with an initial capacity of 50.
     */
    public void startPoints(int x, int y, Color c) {
        numberOfPoints.add(1);
        int[] xp = new int[50];
        int[] yp = new int[50];
        xPoints.add(xp);
        yPoints.add(yp);
        
        xp[0] = x;
        yp[0] = y;
        
        paintColors.add(c);

        fireModelChanged();
    }

    /**
     * Fuegt einen neuen Punkt zur aktuellen Zeichnung hinzu.
     * Verdoppelt die Arrays mit der Punktnummer, damit in diese mehr Punkte eingetragen werden koennen.
     * @param x X-Koordinate des neuen Punktes
     * @param y Y-Koordinate des neuen Punktes
     */
    public void addPoint(int x, int y) {
        // Points go to the most recent stroke. Without a started stroke the call is ignored.
        int i = this.numberOfPoints.size() - 1;
        if (i < 0)
            return;
        // Capacity doubles when full: the 51st point grows the arrays to 100, the 101st to 200.
        // Slots beyond numberOfPoints are unused zeros.
        if (numberOfPoints.get(i) == xPoints.get(i).length) { //Verdoppelung der Speicher der bisherigen Punkte, damit mehr Punkte eingetragen werden koennen
            int[] oldX = xPoints.get(i);
            int[] oldY = yPoints.get(i);

            int[] newX = new int[2 * oldX.length];
            int[] newY = new int[2 * oldY.length];

            for (int j = 0; j < oldX.length; j++) {
                newX[j] = oldX[j];
                newY[j] = oldY[j];
            }

            xPoints.set(i, newX);
            yPoints.set(i, newY);
        }
        xPoints.get(i)[numberOfPoints.get(i)] = x;
        yPoints.get(i)[numberOfPoints.get(i)] = y;
        this.numberOfPoints.set(i, numberOfPoints.get(i) + 1);

        fireModelChanged();
    }

    /**
     * Returns the live list. Arrays are longer than their stroke, so read only
     * numberOfPoints.get(i) entries.
     */
    public ArrayList<int[]> getXPoints() {
        return xPoints;
    }

    public ArrayList<int[]> getYPoints() {
        return yPoints;
    }

    public ArrayList<Integer> getNumberOfPoints() {
        return numberOfPoints;
    }

    /**
     * Prueft, ob die Regel P0 auf den uebergebenen Knoten anwendbar ist
     * @param x zu pruefender Knoten
     * @return true, wenn die Regel anwendbar ist, false sonst
     */
    public synchronized boolean isRuleP0Applicable(RalriNexNode x) {
        if (!x.isPNode()) {
            return false;
        }
        
        // P0 changes nothing: a P node whose children are all EMPTY keeps its state.
        if (x.isStateOfAllChildren(PNode.EMPTY)) {
            return true;
        }
        
        return false;
    }

    /**
     * Macht die Aktion, die durch Anwenden der Regel P0 nach sich gezogen wird (keine Aenderung)
     * @param x Knoten, auf den die Regel angewendet wird
     */
    public synchronized RalriNexNode applyRuleP0(PNode x) {
    	return x;
    }

    /**
     * Prueft, ob die Regel P1 auf den uebergebenen Knoten anwendbar ist
     * @param x zu pruefender Knoten
     * @return true, wenn die Regel anwendbar ist, false sonst
     */
    public synchronized boolean isRuleP1Applicable(RalriNexNode x) {
        if (!x.isPNode()) {
            return false;
        }
       
        if (x.isStateOfAllChildren(PNode.FULL)) {
            return true;
        }
       
        return false;
    }

    /**
     * Macht die Aktion, die durch Anwenden der Regel P1 nach sich gezogen wird
     * @param x Knoten, auf den die Regel angewendet wird
     */
    public  synchronized  RalriNexNode applyRuleP1(PNode x) {
    	x.setState(PNode.FULL);
    	return x;
    }
     
    /**
     * Prueft, ob die Regel P2 auf den uebergebenen Knoten anwendbar ist
     * @param x zu pruefender Knoten
     */
    public  synchronized  boolean isRuleP2Applicable(RalriNexNode x, PQConstraint c) {
    	
        if (!x.isPNode()) {
            return false;
        }
        // P2: x is the lowest subtree containing c, with both FULL and EMPTY children and no
        // PARTIAL ones.
        if (x.isLowestTreeToContain(c) //Knoten ist der kleinste Teilbaum, der das Constraint enthaelt
                && x.hasAtLeastOneChildWithState(RalriNexNode.FULL)
                && (!x.hasAtLeastOneChildWithState(RalriNexNode.PARTIAL))
                && x.hasAtLeastOneChildWithState(RalriNexNode.EMPTY)) {
            return true;
        }
        return false;
    }
    
     /**
     * Macht die Aktion, die durch Anwenden der Regel P2 nach sich gezogen wird
     * @param x Knoten, auf den die Regel angewendet wird
     */
    public synchronized RalriNexNode applyRuleP2(PNode x) {

        // y is marked processed so that x still counts as having every child processed.
        PNode y = new PNode();
        y.setState(PNode.FULL);                                                 //Neuer Knoten y erhaelt Zustand FULL
        y.setProcessed(true);

        // Ersetze die FULL-Soehne durch y
        for (int i = 0; i < x.getNumberOfChildren();) {
            if (x.getChildAt(i).getState() == PNode.FULL) {
                y.addChild(x.removeChildAt(i));  //returns the removed one
            } else {
                i++;
            }
        }

        x.addChild(y);
        
        // Cleans the whole tree from the root. A y with a single FULL child is collapsed there.
        this.removeInvalidNodes();
        return x;
    }

   
    /**
     * Prueft, ob die Regel P3 auf den uebergebenen Knoten anwendbar ist
     * @param x zu pruefender Knoten
     */
    public synchronized  boolean isRuleP3Applicable(RalriNexNode x, PQConstraint c) {
        if (!x.isPNode()) {
            return false;
        }
        if (!x.isLowestTreeToContain(c) //Knoten ist nicht der kleinste Teilbaum, der das Constraint enthaelt
                && (x.hasAtLeastOneChildWithState(RalriNexNode.FULL)) //Knoten hat mindestens einen Sohn im Zustand FULL und einen im Zustand EMPTY
                && (x.hasAtLeastOneChildWithState(RalriNexNode.EMPTY))
                && (!x.hasAtLeastOneChildWithState(RalriNexNode.PARTIAL))) {
            return true;
        }
        return false;
    }

    /**
     * Macht die Aktion, die durch Anwenden der Regel P3 nach sich gezogen wird.
     * @param x Knoten, auf den die Regel angewendet wird
     */   
    public synchronized RalriNexNode applyRuleP3(PNode x) {

        //Erstelle neuen Knoten q (Q-Knoten) im Zustand PARTIAL
    	QNode q = new QNode();
        q.setState(QNode.PARTIAL);
        x.setProcessed(true);

        //Erstelle neuen Knoten p (P-Knoten) im Zustand FULL
        PNode p = new PNode();
        p.setState(PNode.FULL);
        p.setProcessed(true);

        //Haenge die FULL-Soehne von x an p, die EMPTY-Soehne bleiben an x
        for (int i = 0; i < x.getNumberOfChildren(); ) {
            if (x.getChildAt(i).getState() == PNode.FULL) {
                p.addChild(x.removeChildAt(i));
            } else {
                i++;
            }
        }

        //q an die Stelle von x setzen
        if (x.getFather() == null) {
        	q.setFather(null); //Wurzel hat keinen Vater
            root = q;
        } else {
            x.getFather().setChildAt(x.getFather().getIndexOfChild(x), q);
        }
        
        q.addChild(x); //x und p als Soehne von q aufnehmen
        q.addChild(p);

        this.removeInvalidNodes();
        return q;
    }

    /**
     * Prueft, ob die Regel P4 auf den uebergebenen Knoten anwendbar ist
     * @param x zu pruefender Knoten
     */ 
    public synchronized   boolean isRuleP4Applicable(RalriNexNode x, PQConstraint c) {
        if (!x.isPNode()) {
            return false;
        }
        // P4 needs exactly one PARTIAL Q child.
        if (x.isLowestTreeToContain(c) && (x.getNumberOfPartialQChildren() == 1)) {
            return true;
        }
        return false;
    }
     
    /**
     * Macht die Aktion, die durch Anwenden der Regel P4 nach sich gezogen wird.
     * @param x Knoten, auf den die Regel angewendet wird
     */
    public  synchronized  RalriNexNode applyRuleP4(PNode x) {
               
        //Erstelle neuen Knoten p
        PNode p = new PNode();
        p.setState(PNode.FULL);
        p.setProcessed(true);
        
        RalriNexNode child;
        //haenge Teilbaum T1, bestehend aus den FULL-Soehnen von x an p
        for (int i = 0; i < x.getNumberOfChildren(); ) {
            child = x.getChildAt(i);
            if (child.getState() == RalriNexNode.FULL) {
                p.addChild(x.removeChildAt(i));
            } else if (child.isQNode() && (child.getState() == QNode.PARTIAL)) {
                // Turns the partial child so its FULL end is last, then p is appended there. FULL
                // children met after this point still end up in p, since p is the same object.
                if (child.getChildAt(child.getNumberOfChildren() - 1).getState() == RalriNexNode.EMPTY) {                                                                                                                                        
                    ((QNode) child).invert();
                }

                x.getChildAt(i).addChild(p);
                i++;
            } else {
                i++;
            }
        }
        
        this.removeInvalidNodes();
        return x;
    }
    
    /**
     * Prueft, ob die Regel P5 auf den uebergebenen Knoten anwendbar ist
     * @param x zu pruefender Knoten
     */
    public synchronized  boolean isRuleP5Applicable(RalriNexNode x, PQConstraint c) {
        if (!x.isPNode()) {
            return false;
        }
        if (!x.isLowestTreeToContain(c) && (x.getNumberOfPartialQChildren() == 1)) {
            return true;
        }
        return false;
    }
    
    /**
     * Macht die Aktion, die durch Anwenden der Regel P5 nach sich gezogen wird.
     * @param x Knoten, auf den die Regel angewendet wird
     */
    public synchronized RalriNexNode applyRuleP5(PNode x) {

        // P5 result: q(pEmpty, children of the partial child oriented EMPTY..FULL, pFull). x
        // itself is dropped from the tree.
        PNode pFull = new PNode();
        pFull.setState(PNode.FULL);
        pFull.setProcessed(true);
        PNode pEmpty = new PNode();
        pEmpty.setState(PNode.EMPTY);
        pEmpty.setProcessed(true);
        QNode q = new QNode();
        q.setState(QNode.PARTIAL);

        RalriNexNode child;

        //Mache Blatt bzw. Teilbaum q aus den FULL-, EMPTY- und PARTIAL-Soehnen von x
        for (int i = 0; i < x.getNumberOfChildren();) {
            child = x.getChildAt(i);
            if (child.getState() == RalriNexNode.FULL) {
                pFull.addChild(x.removeChildAt(i));
            } else if (child.getState() == RalriNexNode.EMPTY) {
                pEmpty.addChild(x.removeChildAt(i));
            } else if (child.isQNode() && (child.getState() == QNode.PARTIAL)) {
                // pEmpty is attached now and keeps filling with EMPTY children found later in the
                // loop.
                q.addChild(pEmpty);
                if (child.getChildAt(child.getNumberOfChildren() - 1).getState() == RalriNexNode.EMPTY) {
                    ((QNode) child).invert();
                }
                while (child.getNumberOfChildren() > 0) {
                    q.addChild(child.removeChildAt(0));
                }
                q.addChild(pFull);
                i++;
            }
        }
        
        //falls im vorherigen Schritt ungueltige Teilbaeume entstanden sind, diese in q loeschen
        if (q.getChildAt(0).getNumberOfChildren() == 0) {
            q.removeChildAt(0);
        }
        if (q.getChildAt(q.getNumberOfChildren() - 1).getNumberOfChildren() == 0) {
            q.removeChildAt(q.getNumberOfChildren() - 1);
        }

        if (x.getFather() == null) { //Wenn kein Vater existiert, wird q zur Wurzel
            this.root = q;
            q.setFather(null);

        } else { //q im Baum an entsprechender Stelle einhaengen            
            x.getFather().setChildAt(x.getFather().getIndexOfChild(x), q);
        }
        
        this.removeInvalidNodes();
        return q;
    }

    /**
     * Prueft, ob die Regel P6 auf den uebergebenen Knoten anwendbar ist
     * @param x zu pruefender Knoten
     */
    public  synchronized  boolean isRuleP6Applicable(RalriNexNode x, PQConstraint c) {
        if (!x.isPNode()) {
            return false;
        }
        if (x.isLowestTreeToContain(c) && (x.getNumberOfPartialQChildren() == 2)) {
            return true;
        }
        return false;
    }

    /**
     * Macht die Aktion, die durch Anwenden der Regel P6 nach sich gezogen wird.
     * @param x Knoten, auf den die Regel angewendet wird
     */
    public synchronized RalriNexNode applyRuleP6(PNode x) {

        // P6 merges both PARTIAL Q children. The result is E.. F.. p F.. E.. inside the first one,
        // and the second is removed from x.
        PNode p = new PNode();
        p.setState(PNode.FULL);
        p.setProcessed(true);

        QNode q = null;
        RalriNexNode child;
        //Haenge Teilbaum T1 bestehend aus den FULL-Soehnen von x an p
        for (int i = 0; i < x.getNumberOfChildren();) {
            child = x.getChildAt(i);
            if (child.getState() == RalriNexNode.FULL) {
                p.addChild(x.removeChildAt(i));
            } else if (child.isQNode() && (child.getState() == QNode.PARTIAL)) {
                if (q == null) {
                    q = (QNode) child;
                    if (q.getChildAt(q.getNumberOfChildren() - 1).getState() == RalriNexNode.EMPTY) {
                        q.invert();
                    }
                    q.addChild(p);
                    i++;
                } else {
                    // Orients the second partial child so its FULL end comes first, next to p.
                    if (child.getChildAt(0).getState() != RalriNexNode.FULL) {
                        ((QNode) child).invert();
                    }
                    while (child.getNumberOfChildren() > 0) {
                        q.addChild(child.removeChildAt(0));
                    }
                    // The index is not advanced because the removal shifted the next child into
                    // place.
                    x.removeChildAt(i);
                }
            } else {
                i++;
            }
        }
        
        this.removeInvalidNodes();
        return x;
    }
     
    /**
     * Prueft, ob die Regel Q0 auf den uebergebenen Knoten anwendbar ist
     * @param x zu pruefender Knoten
     */
    public  synchronized  boolean isRuleQ0Applicable(RalriNexNode x) {
        if (!x.isQNode()) {
            return false;
        }
        
        // Q0: a Q node whose children are all EMPTY stays unchanged.
        if (x.isStateOfAllChildren(PNode.EMPTY)) {
            return true;
        }
       
        return false;
    }

    /**
     * Macht die Aktion, die durch Anwenden der Regel Q0 nach sich gezogen wird (keine Aenderung)
     * @param x Knoten, auf den die Regel angewendet wird
     */
    public  synchronized  RalriNexNode applyRuleQ0(QNode x) {
    	return x;
    }
    
    /**
     * Prueft, ob die Regel Q1 auf den uebergebenen Knoten anwendbar ist
     * @param x zu pruefender Knoten
     */
    public  synchronized  boolean isRuleQ1Applicable(RalriNexNode x) {
        if (!x.isQNode()) {
            return false;
        }
        
        if (x.isStateOfAllChildren(QNode.FULL)) {
            return true;
        }
        
        return false;
    }
    
    /**
     * Macht die Aktion, die durch Anwenden der Regel Q1 nach sich gezogen wird
     * @param x Knoten, auf den die Regel angewendet wird
     */
    public  synchronized  RalriNexNode applyRuleQ1(QNode x) {
    	x.setState(QNode.FULL);
    	return x;
    }
    
    /**
     * Prueft, ob die Regel Q2 auf den uebergebenen Knoten anwendbar ist
     * @param x zu pruefender Knoten
     */
    public  synchronized  boolean isRuleQ2Applicable(RalriNexNode x, PQConstraint c) {
        // This check may invert x and its partial children in place, even when it returns false.
        if (!x.isQNode() || (x.getNumberOfPartialQChildren() > 1)) { //nur wenn es hoechstens einen partial-Sohn gibt, ist die Regel anwendbar
            return false;
        }

        QNode q;

        // FULL-Soehne nach hinten bringen bzw. partial-Sohn am Anfang pruefen
        int i = 0;
        // A FULL first child is moved to the back by inverting x. For example, [F, F, E] becomes
        // [E, F, F], which then passes the scan.
        if (x.getChildAt(0).getState() == RalriNexNode.FULL) {
            ((QNode) x).invert();
        } else if (x.getChildAt(0).getState() == RalriNexNode.PARTIAL
                && x.getChildAt(1).getState() == RalriNexNode.EMPTY) {
            // A PARTIAL first child followed by an EMPTY one: x is inverted, so that the scan
            // below sees the EMPTY children first and checks the rest like every other case.
            ((QNode) x).invert();
        }

        // laufe bis zu einem Sohn, der nicht empty ist
        while (x.getChildAt(i).getState() == RalriNexNode.EMPTY) {
            i++;
        }

        if (x.getChildAt(i).getState() == RalriNexNode.PARTIAL) {
            q = (QNode) x.getChildAt(i);
            if (!q.isPartiallyFilled()) { //wenn partial-Node nicht korrekt sortiert ist, ist Regel nicht anwendbar
                return false;
            } else if (q.getChildAt(0).getState() == RalriNexNode.FULL) { //partial-Sohn so drehen, dass seine leeren Soehne vorne stehen
                q.invert();
            }
            i++;
        } 
        
        if (i == x.getNumberOfChildren()) { //q2 ist anwendbar, wenn es einen Sohn gab, der nicht empty ist, dieser partial oder korrekt sortiert ist, und alle Folge-Soehne full sind
            return true; 
        }

        // Alle anderen Soehne muessen im Zustand FULL sein
        do {
            if (x.getChildAt(i).getState() != RalriNexNode.FULL) {
                return false;
            }
            i++;
        } while (i != x.getNumberOfChildren());

        return true;
    }

    /**
     * Macht die Aktion, die durch Anwenden der Regel Q2 nach sich gezogen wird
     * @param x Knoten, auf den die Regel angewendet wird
     */
    public  synchronized  RalriNexNode applyRuleQ2(QNode x) {

        // Flattens the children in order, splicing in the children of PARTIAL ones. For example,
        // x(E, q'(E, F), F) becomes q(E, E, F, F). q replaces x.
        QNode q = new QNode();
        q.setState(QNode.PARTIAL);

        // uebernimm die Soehne der Reihe nach in q
        while (x.getNumberOfChildren() > 0) {

            //wenn der naechste Sohn parital ist, fuege seine Soehne ein
            if (x.getChildAt(0).getState() == RalriNexNode.PARTIAL) {

                QNode help = (QNode) x.getChildAt(0);
                while (help.getNumberOfChildren() > 0) {
                    q.addChild(help.removeChildAt(0));
                }

                x.removeChildAt(0);
            } else {
                q.addChild(x.removeChildAt(0));
            }

        }

        //haenge q in Baum an richtiger Stelle ein
        if (x.getFather() == null) { //Wenn kein Vater existiert, wird q zur Wurzel            
            root = q;
            q.setFather(null);

        } else { //q im Baum an entsprechender Stelle einhaengen                        
            x.getFather().setChildAt(x.getFather().getIndexOfChild(x), q);
        }
        
        
        this.removeInvalidNodes();
        return q;
    }

    /**
     * Prueft, ob die Regel Q3 auf den uebergebenen Knoten anwendbar ist
     * @param x zu pruefender Knoten
     */
    public  synchronized  boolean isRuleQ3Applicable(RalriNexNode x, PQConstraint c) {
        // Q3 accepts only the pattern E* P? F* P? E* on the lowest subtree containing c.
        if (!x.isQNode() || !x.isLowestTreeToContain(c) || x.getNumberOfPartialQChildren() > 2) { //nur wenn es weniger als drei partial-Soehne gibt, ist die Regel anwendbar
            return false;
        }

        QNode q;
        int i = 0;

        // suche erste Sohn, der nicht empty ist
        while (x.getChildAt(i).getState() == RalriNexNode.EMPTY) {
            i++;
        }

        if (x.getChildAt(i).getState() == RalriNexNode.PARTIAL) {
            
            q = (QNode) x.getChildAt(i);
            if (!q.isPartiallyFilled()) { //wenn erster partial-Sohn nicht korrekt sortiert ist, ist Regel nicht anwendbar
                return false;
            } else if (q.getChildAt(0).getState() == RalriNexNode.FULL) { //ersten partial-Sohn so drehen, dass seine leeren Soehne vorne stehen
                // The first partial child is oriented EMPTY..FULL.
                q.invert();
            }
            i++;
        } 

        while (x.getChildAt(i).getState() == RalriNexNode.FULL) {
            i++;
        }

        if (x.getChildAt(i).getState() == RalriNexNode.PARTIAL) {
            q = (QNode) x.getChildAt(i);
            if (!q.isPartiallyFilled()) { //wenn zweiter partial-Sohn nicht korrekt sortiert ist, ist Regel nicht anwendbar
                return false;
            } else if (q.getChildAt(0).getState() == RalriNexNode.EMPTY) { //zweiten partial-Sohn so drehen, dass seine vollen Soehne vorne stehen
                // The second partial child is oriented FULL..EMPTY, so the FULL run stays
                // contiguous across both.
                q.invert();
            }
            i++;
        } 
               
        if (i == x.getNumberOfChildren()) { //Regel ist anwendbar, wenn die partial-Soehne korrekt sortiert sind, und alle Folge-Soehne leer sind
            return true;
        }

        // Alle anderen Soehne muessen im Zustand EMPTY sein
        do {
            if (x.getChildAt(i).getState() != RalriNexNode.EMPTY) {
                return false;
            }
            i++;
        } while (i != x.getNumberOfChildren());

        return true;
    }

    /**
     * Macht die Aktion, die durch Anwenden der Regel Q3 nach sich gezogen wird
     * @param x Knoten, auf den die Regel angewendet wird
     */
    public  synchronized  RalriNexNode applyRuleQ3(QNode x) {

        // Same flattening as Q2. The partial children were already oriented by the applicability
        // check.
        QNode q = new QNode();
        q.setState(QNode.PARTIAL);
        
        // uebernimm die Soehne der Reihe nach in q
        while (x.getNumberOfChildren() > 0) {
            //wenn naechster Sohn partial ist, fuege seine Soehne ein
            if (x.getChildAt(0).getState() == RalriNexNode.PARTIAL) {
                QNode help = (QNode) x.getChildAt(0);
                while (help.getNumberOfChildren() > 0) {
                    q.addChild(help.removeChildAt(0));
                }
                x.removeChildAt(0);

            } else {
                q.addChild(x.removeChildAt(0));
            }
        }

        //haenge q in Baum an richtiger Stelle ein

        if (x.getFather() == null) { //Wenn kein Vater existiert, wird q zur Wurzel
            this.root = q;
            q.setFather(null);

        } else { //q im Baum an entsprechender Stelle einhaengen
            x.getFather().setChildAt(x.getFather().getIndexOfChild(x), q);
        }

        
        this.removeInvalidNodes();
        return q;
    }
}
