package com.google.firebase.inappmessaging;

import callbacks.DisplayCallbacks;
import model.MessageModel;

/** Stand-in for Firebase In-App Messaging's display hook (the SDK is not served). */
public interface FirebaseInAppMessagingDisplay {
    void displayMessage(MessageModel message, DisplayCallbacks callbacks);
}
