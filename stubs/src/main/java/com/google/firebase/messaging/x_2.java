package com.google.firebase.messaging;

/** The app's obfuscated name for a holder of four values a-d (a rollouts publisher, a metrics builder); not a messaging class. */
public class x_2 {
    public Object a;
    public Object b;
    public Object c;
    public Object d;
}
