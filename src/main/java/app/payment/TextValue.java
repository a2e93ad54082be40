package app.payment;

/**
 * Pays with a redeemed top-up card's code, sent as TopupCardData; the constructor makes no null
 * check.
 */
public final class TextValue extends Payment
{
    public final String code;

    public TextValue(final String code)
    {
        this.code = code;
    }
}
