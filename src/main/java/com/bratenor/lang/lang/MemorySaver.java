/*
 * Holds a byte array of 256 bytes or of a given size until FreeAllMemory drops it.
 */
package com.bratenor.lang.lang;

class MemorySaver {

    private byte bytes[];

    public MemorySaver() {
        bytes = new byte[256];
    }

    public MemorySaver(int bytesCount) {
        bytes = null;
        bytes = new byte[bytesCount];
    }

    public void FreeAllMemory() {
        bytes = null;
    }
}
