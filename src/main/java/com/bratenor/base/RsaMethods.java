/*
 * Wraps an RSA key pair for chunked encryption and decryption of text, and generates key files
 * statically. GenerateKeys writes each key as a serialized modulus followed by an exponent, and
 * the constructor's file readers read them back in that same order. Encryption uses the private
 * key and decryption the public key. Both split the data into pages, run each page through its own
 * doFinal call and join the results. Text goes in and out as Base64 in ASCII, while message bytes
 * use the charset given at construction.
 */
package com.bratenor.base;

import com.bratenor.util.base.LogChannel;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.RSAPrivateKeySpec;
import java.security.spec.RSAPublicKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

class RsaMethods {
    private static LogChannel LOG = BaseLogger.getLogger ();

    /**
     * Read only by decrypt; it is null when the constructor gets a null file path or a null key.
     */
    private PublicKey m_pubKey;
    private PrivateKey m_privKey;
    /**
     * Charset name used to turn a message into bytes before encryption, and decrypted bytes back
     * into text.
     */
    private  String m_keyEncoding;

    /**
     * A null path skips loading that key, so an instance built from only the public file can
     * decrypt but not encrypt, and the reverse for only the private file.
     */
    public RsaMethods (String pubKeyFile, String privKeyFile, String keyEncoding) throws IOException {
        m_keyEncoding = keyEncoding;
        if (pubKeyFile != null)
            m_pubKey = readPublicKeyFromFile(pubKeyFile);
        if (privKeyFile != null)
            m_privKey = readPrivateKeyFromFile(privKeyFile);
    }
    public RsaMethods (PublicKey pub, PrivateKey priv, String keyEncoding) {
        m_pubKey = pub;
        m_privKey = priv;
        m_keyEncoding = keyEncoding;
    }

    /**
     * Both output files must be readable by the file-reading constructor, which expects a
     * serialized modulus first and then the exponent.
     */
    public static void GenerateKeys(String pubKeyFile, String privKeyFile, int keyLength) throws IOException, NoSuchAlgorithmException, InvalidKeySpecException {

        KeyPairGenerator kpg = KeyPairGenerator.getInstance("RSA");
        kpg.initialize(keyLength);
        KeyPair kp = kpg.genKeyPair();
        PublicKey pubKey = kp.getPublic();
        PrivateKey privKey = kp.getPrivate();
        KeyFactory fact = KeyFactory.getInstance("RSA");
        // The specs expose the raw numbers; RSAPrivateKeySpec holds only the modulus and private
        // exponent, so the private file carries just those two values.
        RSAPublicKeySpec pubSpec = fact.getKeySpec(pubKey, RSAPublicKeySpec.class);
        RSAPrivateKeySpec privSpec = fact.getKeySpec(privKey, RSAPrivateKeySpec.class);

        // Only the immediate parent directory is created, so any directories above it must already
        // exist.
        createFileDir(pubKeyFile);
        LOG.i("Writing publick key");
        saveToFile(pubKeyFile, pubSpec.getModulus(), pubSpec.getPublicExponent());

        createFileDir(privKeyFile);
        LOG.i("Writing private key");
        saveToFile(privKeyFile, privSpec.getModulus(), privSpec.getPrivateExponent());
    }
    private byte[] encrypt(String msg)
            throws UnsupportedEncodingException, InvalidKeyException,
            NoSuchAlgorithmException, BadPaddingException,
            IllegalBlockSizeException, NoSuchPaddingException {
        return encrypt(msg.getBytes(m_keyEncoding));
    }
    private byte[] encrypt(byte[] bytes) throws InvalidKeyException,
            NoSuchAlgorithmException, BadPaddingException,
            IllegalBlockSizeException, NoSuchPaddingException {
        Cipher cipher = Cipher.getInstance("RSA");
        // The private key encrypts, so only the matching public key in decrypt can reverse the
        // output.
        cipher.init(Cipher.ENCRYPT_MODE, m_privKey);
        // Each page is the cipher's output size minus 11 bytes of room for padding; for example,
        // an output size of 256 gives 245-byte plaintext pages.
        return doFinalByBlocks(bytes, cipher, 11);
    }

    private String decryptToString(byte[] bytes)
            throws UnsupportedEncodingException, InvalidKeyException,
            NoSuchAlgorithmException, BadPaddingException,
            IllegalBlockSizeException, NoSuchPaddingException {
        byte[] b = decrypt(bytes);
        return new String(b, m_keyEncoding);
    }

    public String decryptBase64ToString(String strBase64)
            throws UnsupportedEncodingException, InvalidKeyException,
            NoSuchAlgorithmException, BadPaddingException,
            IllegalBlockSizeException, NoSuchPaddingException {
        // Base64 text is read as ASCII bytes and decoded, then decrypted with the public key, and
        // the plaintext bytes are read in m_keyEncoding.
        return decryptToString (Base64.decode (strBase64.getBytes("ASCII")));
    }

    private byte[] decrypt(byte[] bytes) throws InvalidKeyException,
            NoSuchAlgorithmException, BadPaddingException,
            IllegalBlockSizeException, NoSuchPaddingException {
        Cipher cipher = Cipher.getInstance("RSA");
        cipher.init(Cipher.DECRYPT_MODE, m_pubKey);
        // Ciphertext is cut into pages of the full output size with no overhead, matching the
        // blocks that encrypt emitted.
        return doFinalByBlocks(bytes, cipher);
    }

    private byte[] doFinalByBlocks(byte[] bytes, Cipher cipher)
            throws BadPaddingException, IllegalBlockSizeException {
        return doFinalByBlocks(bytes, cipher, 0);
    }

    private byte[] doFinalByBlocks(byte[] bytes, Cipher cipher, int paddingOverhead)
            throws BadPaddingException, IllegalBlockSizeException {

        // When the cipher reports no block size, the page size comes from the output size for
        // empty input minus the overhead.
        int pageSize = cipher.getBlockSize();
        if (pageSize <= 0) pageSize = cipher.getOutputSize(0) - paddingOverhead;
        // Ceiling division: 500 bytes with 245-byte pages gives 2 full pages plus a remainder of
        // 10, so 3 pages of 245, 245 and 10 bytes; empty input gives 0 pages and an empty result.
        int nPages = bytes.length / pageSize;
        if (bytes.length % pageSize > 0) nPages++;

        // The capacity is only a starting hint; the stream grows if the output is larger.
        ByteArrayOutputStream buf = new ByteArrayOutputStream(bytes.length*4);

        for (int i=0; i< nPages; i++) {
            // Every page is full except possibly the last, which takes whatever bytes remain.
            int size = (bytes.length - i*pageSize < pageSize) ? (bytes.length - i*pageSize) : pageSize;
            byte[] tmp = new byte[size];
            System.arraycopy(bytes, i*pageSize, tmp, 0, size);
            // Each page is a separate doFinal, so decrypt must cut the ciphertext at the same page
            // boundaries, which only holds for the same key size.
            byte[] result = cipher.doFinal(tmp);
            buf.write(result, 0, result.length);
        }
        return buf.toByteArray();
    }

    public String encryptToBase64String(String msg)
            throws UnsupportedEncodingException, InvalidKeyException,
            NoSuchAlgorithmException, BadPaddingException,
            IllegalBlockSizeException, NoSuchPaddingException {
        // The message is encrypted by pages, and the joined ciphertext is Base64-encoded into
        // ASCII text.
        return new String (Base64.encode(encrypt (msg)), "ASCII");
    }

    private static void createFileDir(String fileName) {
        File f = new File (fileName);
        // A bare file name has no parent, so nothing is created.
        String parent = f.getParent();
        // a bare file name has no parent directory to create
        if (parent != null) {
            File dir = new File (parent);
            dir.mkdir();
        }
    }

    /**
     * @throws IOException
     */
    private static void saveToFile(String fileName,
                                   BigInteger mod, BigInteger exp) throws IOException {
        ObjectOutputStream oout = new ObjectOutputStream(new BufferedOutputStream(new FileOutputStream(fileName)));
        try {
            LOG.i("mod=" + mod.toString ());
            // The modulus is written before the exponent; both readers depend on this order.
            oout.writeObject(mod);
            oout.writeObject(exp);
        } catch (Exception e) {
            throw new RuntimeException("Unexpected error", e);
        } finally {
            oout.close();
        }
    }

    /**
     * @param fileName
     * @throws IOException
     */
    private PrivateKey readPrivateKeyFromFile(String fileName) throws IOException {
        BufferedInputStream fin = new BufferedInputStream (new FileInputStream (fileName));
        ObjectInputStream oin = null;
        try {
            // A failed open, cast or key-spec conversion is rethrown as RuntimeException, so
            // callers see IOException only from opening the file or from closing.
            oin = new ObjectInputStream(fin);
            BigInteger m = (BigInteger) oin.readObject();
            BigInteger e = (BigInteger) oin.readObject();
            LOG.i("mod=" + m.toString ());
            RSAPrivateKeySpec keySpec = new RSAPrivateKeySpec(m, e);
            KeyFactory fact = KeyFactory.getInstance("RSA");
            PrivateKey privKey = fact.generatePrivate (keySpec);
            return privKey;
        } catch (Exception e) {
            throw new RuntimeException("Spurious serialisation error", e);
        } finally {
            if (oin != null) oin.close();
        }
    }
    private PublicKey readPublicKeyFromFile (String fileName) throws IOException {
        BufferedInputStream fin = new BufferedInputStream (new FileInputStream (fileName));
        ObjectInputStream oin = null;
        try {
            // The stream is read in the same order saveToFile wrote it: modulus first, then public
            // exponent.
            oin = new ObjectInputStream (new BufferedInputStream(fin));
            BigInteger m = (BigInteger) oin.readObject();
            BigInteger e = (BigInteger) oin.readObject();
            LOG.i("mod=" + m.toString ());
            LOG.i("exp=" + e.toString ());
            RSAPublicKeySpec keySpec = new RSAPublicKeySpec(m, e);
            KeyFactory fact = KeyFactory.getInstance("RSA");
            PublicKey pubKey = fact.generatePublic(keySpec);
            return pubKey;
        } catch (Exception e) {
            throw new RuntimeException("Spurious serialisation error", e);
        } finally {
            if (oin != null) oin.close();
        }
    }
}
