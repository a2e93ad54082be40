package app.payment;

/**
 * Holds one string, stored as given; the constructor makes no null check.
 */
public final class CodePayment extends Payment
{
    public final String code;

    public CodePayment(final String code)
    {
        this.code = code;
    }
}
