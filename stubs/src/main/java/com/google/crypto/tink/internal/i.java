package com.google.crypto.tink.internal;

/** A screen module of the app's injection under an obfuscated library name (not a Tink class); kind names the screen. */
public final class i {
    public final int kind;

    public i(int kind) {
        this.kind = kind;
    }
}
