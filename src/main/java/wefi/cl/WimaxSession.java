package wefi.cl;

/**
 * A WiMAX connection session; it has only the ConnSession fields.
 */
public class WimaxSession extends ConnSession {
	private static final long serialVersionUID = 1;
}
