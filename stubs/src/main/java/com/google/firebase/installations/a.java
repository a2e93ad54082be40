package com.google.firebase.installations;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

/** Stand-in for the installations SDK (not served) under its obfuscated name: c() gives this install's id. */
public class a {
    private final String id = UUID.randomUUID().toString();

    public Task<String> c() {
        return Tasks.forResult(id);
    }
}
