package S3;

import java.security.GeneralSecurityException;

/** Stand-in for an obfuscated library class that the app's merged callback classes name (no served library has it under this name): only the members they call. Makes a crypto engine (cipher, MAC...) for an algorithm name. */
public interface j {
    Object f(String algorithm) throws GeneralSecurityException;
}
