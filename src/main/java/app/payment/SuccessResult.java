package app.payment;

/**
 * Adds nothing to ResultBase; only the subclass type marks the outcome.
 */
public final class SuccessResult extends ResultBase
{
    public SuccessResult(final int code, final Payment payload)
    {
        super(code, payload);
    }
}
