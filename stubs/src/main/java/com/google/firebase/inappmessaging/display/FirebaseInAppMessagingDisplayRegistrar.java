package com.google.firebase.inappmessaging.display;

import com.google.crypto.tink.internal.s_2;
import com.google.firebase.inappmessaging.FirebaseInAppMessagingDisplay;

/** Stand-in for the in-app messaging display's component registrar (not served): the UI is the display hook in the container. */
public class FirebaseInAppMessagingDisplayRegistrar {
    public Object buildFirebaseInAppMessagingUI(s_2 container) {
        return container.a(FirebaseInAppMessagingDisplay.class);
    }
}
