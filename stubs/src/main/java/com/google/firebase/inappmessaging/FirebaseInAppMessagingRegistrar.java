package com.google.firebase.inappmessaging;

import com.google.crypto.tink.internal.s_2;

/** Stand-in for the in-app messaging SDK's component registrar (not served): the messaging instance is the display hook in the container. */
public class FirebaseInAppMessagingRegistrar {
    public Object providesFirebaseInAppMessaging(s_2 container) {
        return container.a(FirebaseInAppMessagingDisplay.class);
    }
}
