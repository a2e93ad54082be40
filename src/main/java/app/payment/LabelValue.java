package app.payment;

/**
 * Pays with a credit card's payment token, sent as CreditCardTokenData; the constructor makes no
 * null check.
 */
public final class LabelValue extends Payment
{
    public final String token;

    public LabelValue(final String token)
    {
        this.token = token;
    }
}
