package app.auth;

/**
 * Fixed pair of two strings; the constructor accepts null for either.
 */
public final class SignInParams {
    public final String first;
    public final String second;

    public SignInParams(String first, String second) {
        this.first = first;
        this.second = second;
    }
}
