package com.google.firebase.crashlytics.internal.common;

/** Stand-in for the crash reporter's workers: the common worker a. */
public class Workers {
    public final Worker a = new Worker();
}
