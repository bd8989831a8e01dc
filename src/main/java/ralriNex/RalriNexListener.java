package ralriNex;

/**
 * Observer-Interface fuer auf den PQ-Baum registrierte Beobachter.
 */
public interface RalriNexListener {
    /** Benachrichtigt Listener, dass sich das Modell des PQ-Baums geaendert hat. */
    void modelChanged();
}
