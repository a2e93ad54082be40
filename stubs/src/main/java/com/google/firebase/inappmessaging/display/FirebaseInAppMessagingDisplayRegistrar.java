package com.google.firebase.inappmessaging.display;

import com.google.firebase.components.ComponentContainer;
import com.google.firebase.inappmessaging.FirebaseInAppMessagingDisplay;

/** Stand-in for the in-app messaging display's component registrar (not served): the UI is the display hook in the container. */
public class FirebaseInAppMessagingDisplayRegistrar {
    public Object buildFirebaseInAppMessagingUI(ComponentContainer container) {
        return container.get(FirebaseInAppMessagingDisplay.class);
    }
}
