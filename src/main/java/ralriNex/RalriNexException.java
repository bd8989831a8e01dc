package ralriNex;

/**
 * Klasse fuer die RalriNex relevanten Exceptions
 */

@SuppressWarnings("serial")
public class RalriNexException extends RuntimeException {
    /**
     * Default message for when no specific error text is given.
     */
    public RalriNexException() {
        super("Unspezifizierter Fehler.");
    }

    public RalriNexException(String msg) {
        super(msg);
    }
}
