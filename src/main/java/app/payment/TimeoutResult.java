package app.payment;

/**
 * Adds nothing to ResultBase; only the subclass type marks the outcome.
 */
public final class TimeoutResult extends ResultBase
{
    public TimeoutResult(final int code, final Payment payload)
    {
        super(code, payload);
    }
}
