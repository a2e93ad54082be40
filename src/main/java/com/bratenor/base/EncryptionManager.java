package com.bratenor.base;

import java.io.ByteArrayOutputStream;
import java.security.KeyFactory;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * Encrypts a text for the server with the RSA public key that the server handed out (base64 of
 * the X.509 key, PEM armour allowed): RSA/PKCS#1 in blocks as long as the key allows, the
 * result as base64 text.
 */
public class EncryptionManager {

    public static String encryptRSAToString(String text, String publicKeyBase64) throws Exception {
        String body = publicKeyBase64.replaceAll("-----[A-Z ]+-----", "").replaceAll("\\s", "");
        RSAPublicKey key = (RSAPublicKey) KeyFactory.getInstance("RSA")
                .generatePublic(new X509EncodedKeySpec(Base64.decode(body.getBytes("ASCII"))));
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, key);
        int block = (key.getModulus().bitLength() + 7) / 8 - 11;
        byte[] data = text.getBytes("UTF-8");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int off = 0; off < data.length; off += block)
            out.write(cipher.doFinal(data, off, Math.min(block, data.length - off)));
        return new String(Base64.encode(out.toByteArray()), "ASCII");
    }
}
