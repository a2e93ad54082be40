package app.payment;

/**
 * Holds one string, stored as given; the constructor makes no null check.
 */
public final class LabelValue extends Payment
{
    public final String token;

    public LabelValue(final String token)
    {
        this.token = token;
    }
}
