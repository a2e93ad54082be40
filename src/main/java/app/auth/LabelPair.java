package app.auth;

/**
 * The phone (first) or ESN (second) SignUpUseCase starts a sign-up with; the constructor accepts
 * null for either.
 */
public final class LabelPair {
    public final String first;
    public final String second;

    public LabelPair(String first, String second) {
        this.first = first;
        this.second = second;
    }
}
