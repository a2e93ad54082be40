package com.bratenor.base;

import java.io.FilterInputStream;
import java.io.InputStream;

/**
 * Reads the decoded bytes of a base64 (MIME) stream; characters outside the alphabet, such as
 * line breaks, are skipped.
 */
class Base64InputStream extends FilterInputStream {
    Base64InputStream(InputStream base64EncStream) {
        super(java.util.Base64.getMimeDecoder().wrap(base64EncStream));
    }
}
