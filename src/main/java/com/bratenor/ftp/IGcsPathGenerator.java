package com.bratenor.ftp;

/**
 * Gives the upload URL of the next file.
 */
public interface IGcsPathGenerator {
    String getUrl();
}
