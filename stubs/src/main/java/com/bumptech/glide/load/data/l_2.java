package com.bumptech.glide.load.data;

/** A screen module of the app's injection under an obfuscated library name (not a Glide class); kind names the screen. */
public final class l_2 {
    public final int kind;

    public l_2(int kind) {
        this.kind = kind;
    }
}
