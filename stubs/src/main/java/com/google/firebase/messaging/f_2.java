package com.google.firebase.messaging;

import android.content.Intent;

/** The app's obfuscated name for a service that finishes handling an intent (not a messaging class). */
public interface f_2 {
    void b(Intent intent);
}
