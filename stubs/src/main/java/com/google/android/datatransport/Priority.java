package com.google.android.datatransport;

/** Stand-in for datatransport's event priority (the library is not served). */
public enum Priority {
    DEFAULT, VERY_LOW, HIGHEST
}
