package support;

/** Visits one member (its signature) for the class visitor that made it. */
public final class SignatureVisitor {
    public final Object owner;
    public final Object signature;

    public SignatureVisitor(Object owner, Object signature) {
        this.owner = owner;
        this.signature = signature;
    }
}
