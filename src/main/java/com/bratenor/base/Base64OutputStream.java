package com.bratenor.base;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes the base64 encoding of the bytes written to it, in lines of size characters (CRLF
 * separated) or in one line when size is 0; commit writes the final block and the padding.
 */
class Base64OutputStream extends FilterOutputStream {
    Base64OutputStream(OutputStream encodeStream, int size) {
        super(size > 0
                ? java.util.Base64.getMimeEncoder(size, new byte[] {'\r', '\n'}).wrap(encodeStream)
                : java.util.Base64.getEncoder().wrap(encodeStream));
    }

    @Override
    public void write(byte[] b, int off, int len) throws IOException {
        out.write(b, off, len);
    }

    void commit() throws IOException {
        out.close();
    }
}
