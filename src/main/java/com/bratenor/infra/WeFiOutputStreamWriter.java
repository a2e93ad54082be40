package com.bratenor.infra;

import java.io.IOException;

/**
 * Where LogCatReader writes the log lines it keeps.
 */
public interface WeFiOutputStreamWriter {
    void write(String data) throws IOException;
}
