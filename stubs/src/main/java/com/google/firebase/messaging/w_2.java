package com.google.firebase.messaging;

import java.util.HashMap;
import java.util.Map;

/** The app's obfuscated name for a request deduplicator (not a messaging class): b holds the requests in flight by key. */
public class w_2 {
    public final Map<String, Object> b = new HashMap<>();
}
