package app.payment;

/**
 * Adds nothing to ResultBase; only the subclass type marks the outcome.
 */
public final class FailureResult extends ResultBase
{
    public FailureResult(final int code, final Payment payload)
    {
        super(code, payload);
    }
}
