package crypto;

/** The primitive type that a registered primitive constructor builds by default. */
public interface CryptoPrimitive {
}
