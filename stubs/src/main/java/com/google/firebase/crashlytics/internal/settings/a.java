package com.google.firebase.crashlytics.internal.settings;

/** Stand-in for Crashlytics' settings provider (the SDK is not served): the settings a crash is handled under. */
public class a {
    /** Whether crash reports are collected. */
    public boolean collectReports = true;
}
