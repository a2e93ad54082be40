package app.payment;

/**
 * Holds one string, stored as given; the constructor makes no null check.
 */
public final class TokenPayment extends Payment
{
    public final String token;

    public TokenPayment(final String token)
    {
        this.token = token;
    }
}
