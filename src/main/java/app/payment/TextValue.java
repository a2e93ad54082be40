package app.payment;

/**
 * Holds one string, stored as given; the constructor makes no null check.
 */
public final class TextValue extends Payment
{
    public final String code;

    public TextValue(final String code)
    {
        this.code = code;
    }
}
