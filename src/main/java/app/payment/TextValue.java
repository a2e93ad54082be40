package app.payment;

/**
 * Holds one string, stored as given; the constructor makes no null check.
 */
public final class TextValue extends Payment
{
    public final String text;

    public TextValue(final String text)
    {
        this.text = text;
    }
}
