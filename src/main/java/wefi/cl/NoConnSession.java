package wefi.cl;

/**
 * A session with no connection; it has only the base session fields.
 */
public class NoConnSession extends BaseSession {
	private static final long serialVersionUID = 1;
}
