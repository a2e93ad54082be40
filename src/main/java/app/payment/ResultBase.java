package app.payment;

/**
 * Shared code and payload fields, both stored as given without validation.
 */
public abstract class ResultBase
{
    public final int code;
    public final android.support.v4.media.session.a payload;

    public ResultBase(final int code, final android.support.v4.media.session.a payload)
    {
        this.code = code;
        this.payload = payload;
    }
}
