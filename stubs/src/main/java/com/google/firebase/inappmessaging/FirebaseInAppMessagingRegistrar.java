package com.google.firebase.inappmessaging;

import com.google.firebase.components.ComponentContainer;

/** Stand-in for the in-app messaging SDK's component registrar (not served): the messaging instance is the display hook in the container. */
public class FirebaseInAppMessagingRegistrar {
    public Object providesFirebaseInAppMessaging(ComponentContainer container) {
        return container.get(FirebaseInAppMessagingDisplay.class);
    }
}
