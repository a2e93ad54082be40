package S3;

import java.security.GeneralSecurityException;
import java.security.Provider;

/** Stand-in for an obfuscated library class that the app's merged callback classes name (no served library has it under this name): only the members they call. Gets a crypto engine for an algorithm from a provider (null: the default providers). */
public interface l_2 {
    Object b(String algorithm, Provider provider) throws GeneralSecurityException;
}
