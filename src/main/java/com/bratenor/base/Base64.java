package com.bratenor.base;

import com.bratenor.ext.util.base.BaseUtilExt;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;

/**
 * Base64 encoding and decoding of strings, byte arrays, ints and files.
 */
public class Base64 {
    /**
     * Padding byte.
     */
    public static final  char PAD = '=';
    public static final String VALID_CHARS  = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";
    /**
     * Every Base64 character is ASCII, so each character maps to exactly one byte in this charset.
     */
    public static final String ENCODING     = "ASCII";

    /**
     * Copies in 1024-byte chunks until end of stream; neither stream is closed here, the caller
     * owns both.
     */
    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[1024];
        int    length;

        while ((length = in.read(buffer)) != -1) {
            out.write(buffer, 0, length);
        }
    }

    /**
     * Decodes a base64-encoded string to a string encoded by charsetName.
     * @param base64EncStr base64 encoded string
     * @param charsetName charset of the decoded string
     * @return the decoded string
     * @throws UnsupportedEncodingException
     */
    public static String decode(String base64EncStr, String charsetName) throws UnsupportedEncodingException {
        byte[] base64EncBytes = base64EncStr.getBytes(ENCODING);
        byte[] bytes = decode(base64EncBytes);
        return new String(bytes, charsetName);
    }

    /**
     * Decode a base64-encoded input file to decFile output file
     * @param base64EncFile  valid base64 (MIME) encoded bytes
     * @param decFile       output file
     * @throws IOException
     */
    public static void decode(File base64EncFile, File decFile) throws IOException {
        InputStream base64EncStream  = null;
        OutputStream decodeStream = null;

        // The output is closed before the input, and close failures are ignored so they cannot
        // hide an exception thrown by decode.
        try {
            base64EncStream = new FileInputStream(base64EncFile);
            decodeStream = new FileOutputStream(decFile);
            decode(base64EncStream, decodeStream);
        } finally {
            if (decodeStream != null) {
                try {
                    decodeStream.close();
                } catch (Throwable ignored) {
                }
            }

            if (base64EncStream != null) {
                try {
                    base64EncStream.close();
                } catch (Throwable ignored) {
                }
            }
        }
    }

    private static void decode(InputStream base64EncStream, OutputStream decodeStream) throws IOException {
        final InputStream stream = new Base64InputStream(base64EncStream);
        copy(stream, decodeStream);
    }

    /**
     * Decodes a byte[] containing
     * characters in the Base64 alphabet.
     *
     * @param base64EncBytes A byte array containing Base64 character data
     *
     * @return a byte array containing binary data
     */
    public static byte[] decode(byte[] base64EncBytes) {
        final InputStream  base64EncStream = new ByteArrayInputStream(base64EncBytes);
        final OutputStream decodeStream = new ByteArrayOutputStream();

        try {
            decode(base64EncStream, decodeStream);
        } catch (IOException ex) {
            // The streams here are all in memory, so an IOException is not expected and is
            // rethrown unchecked.
            throw new RuntimeException("Unexpected I/O error", ex);
        } finally {
            try {
                base64EncStream.close();
            } catch (Throwable ignored) {
            }

            try {
                decodeStream.close();
            } catch (Throwable ignored) {
            }
        }

        // Reading the bytes after close is fine, since closing a ByteArrayOutputStream keeps its
        // contents.
        return ((ByteArrayOutputStream) decodeStream).toByteArray();
    }

    /**
     * Decode a base64-encoded string to a byte[].
     * @param base64EncStr base64 encoded string
     * @return the decoded bytes
     * @throws UnsupportedEncodingException
     */
    public static byte[] decodeToByteArr(String base64EncStr) throws UnsupportedEncodingException {
        final byte[] base64EncBytes = base64EncStr.getBytes(ENCODING);
        return decode(base64EncBytes);
    }

    /**
     * Decode an int represented as 1-4 decoded bytes.
     * Since the value shouldn't be longer than an int, we allow only 1-4 decoded bytes.
     * @param base64EncStr base64 encoded value
     * @return int value
     * @throws UnsupportedEncodingException
     */
    public static int decodeToInt(String base64EncStr) throws UnsupportedEncodingException {
        final byte[] bytes = decodeToByteArr(base64EncStr);
        // Integer.SIZE/8 is 4, so an empty result or more than 4 decoded bytes is rejected rather
        // than truncated.
        if (bytes.length > Integer.SIZE/8 || bytes.length < 1) {
            throw new UnsupportedEncodingException();
        }
        return BaseUtilExt.byteArrToInt(bytes);
    }

    /**
     * Encodes an int value into numOfChars base64 chars.
     */
    public static String encode(int value, int numOfChars) {
        // Each character carries 6 bits, so numOfChars=2 accepts values below 4096 and
        // numOfChars=4 values below 16777216.
        if (value >= Math.pow(64, numOfChars)) {
            throw new RuntimeException("Value larger than number of chars.");
        }
        final byte[] byteArr = BaseUtilExt.intToByteArray(value);
        // Two leading zero bytes make 6 bytes, a multiple of 3, so encoding yields 8 characters
        // with no padding.
        byte[] byteArrExt = new byte[6];

        for (int i=0; i < byteArr.length; i++) {
            byteArrExt[i+2] = byteArr[i];
        }
        byte[] encoded = encode(byteArrExt);
        StringBuilder strBuilder = new StringBuilder(numOfChars);
        // Only the last numOfChars characters are kept, which hold the lowest 6*numOfChars bits.
        for (int i = encoded.length-numOfChars; i < encoded.length; i++) {
            strBuilder.append((char)encoded[i]);
        }
        return strBuilder.toString();
    }

    /**
     * @return encoded string in which array is encoded with Base64.encode
     * @throws UnsupportedEncodingException
     */
    public static String encode(String str, String charsetName) throws UnsupportedEncodingException {
        final byte[] bytes = str.getBytes(charsetName);
        byte[] base64EncBytes = encode(bytes);
        return new String(base64EncBytes, ENCODING);
    }

    /**
     * Encode in, binary input file, to base64encFile output file
     * @throws IOException
     */
    public static void encode(File in, File base64encFile) throws IOException {
        InputStream in1 = null;
        OutputStream encodeStream = null;

        // Same close order and error handling as the file decode above.
        try {
            in1 = new FileInputStream(in);
            encodeStream = new FileOutputStream(base64encFile);
            encode(in1, encodeStream);
        } finally {
            if (encodeStream != null) {
                try {
                    encodeStream.close();
                } catch (Throwable ignored) {
                }
            }

            if (in1 != null) {
                try {
                    in1.close();
                } catch (Throwable ignored) {
                }
            }
        }
    }

    public static void encode(File in, File base64encFile, int size) throws IOException {
        InputStream in1 = null;
        OutputStream encodeStream = null;

        try {
            in1 = new FileInputStream(in);
            encodeStream = new FileOutputStream(base64encFile);
            encode(in1, encodeStream, size);
        } finally {
            if (encodeStream != null) {
                try {
                    encodeStream.close();
                } catch (Throwable ignored) {
                }
            }

            if (in1 != null) {
                try {
                    in1.close();
                } catch (Throwable ignored) {
                }
            }
        }
    }

    private static void encode(InputStream in, OutputStream encodeStream) throws IOException {
        // A size of 0 is passed as the default for the plain encode paths.
        encode(in, encodeStream, 0);
    }

    private static void encode(InputStream in, OutputStream encodeStream, int size) throws IOException {
        OutputStream stream = new Base64OutputStream(encodeStream, size);
        // commit is called only once the whole input has been copied into the encoding stream.
        copy(in, stream);
        ((Base64OutputStream) stream).commit();
    }

    /**
     * Encodes a byte[] containing binary data
     *
     * @param pArray a byte array containing binary data
     *
     * @return A byte array containing only Base64 character data
     */
    public static byte[] encode(byte[] pArray) {
        return encode(pArray, 0);
    }

    private static byte[] encode(byte[] pArray, int size) {
        final InputStream inputStream = new ByteArrayInputStream(pArray);
        final OutputStream encodeStream = new ByteArrayOutputStream();

        try {
            encode(inputStream, encodeStream, size);
        } catch (IOException ex) {
            // In-memory streams are not expected to fail, so an IOException is rethrown unchecked.
            throw new RuntimeException("Unexpected I/O error", ex);
        } finally {
            try {
                inputStream.close();
            } catch (Throwable ignored) {
            }

            try {
                encodeStream.close();
            } catch (Throwable ignored) {
            }
        }

        return ((ByteArrayOutputStream) encodeStream).toByteArray();
    }
}
