package com.bratenor.engine;

import java.io.InputStream;

/**
 * A file from the app's assets that the engine service hands to the engine at init.
 */
public interface AssetsFileHolder
{
    InputStream getFileInputStream();

    String getFileName();
}
