package app.payment;

/**
 * Adds nothing to ResultBase; only the subclass type marks the outcome.
 */
public final class CancelResult extends ResultBase
{
    public CancelResult(final int code, final Payment payload)
    {
        super(code, payload);
    }
}
