package app.auth;

/**
 * The phone (first) and password (second) SignInUseCase signs in with; the constructor accepts
 * null for either.
 */
public final class StringPair {
    public final String first;
    public final String second;

    public StringPair(String first, String second) {
        this.first = first;
        this.second = second;
    }
}
