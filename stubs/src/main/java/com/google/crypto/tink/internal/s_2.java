package com.google.crypto.tink.internal;

/** The app's obfuscated name for a components container (not a Tink class). */
public class s_2 {
}
