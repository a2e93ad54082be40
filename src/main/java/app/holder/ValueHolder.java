package app.holder;

import com.bumptech.glide.c_2;

import java.util.ArrayList;

public abstract class ValueHolder {
    public static final c_2 instance;
    /**
     * Starts empty, never null. volatile makes a replaced array visible to all threads.
     */
    public static volatile c_2[] poolArray;

    static {
        c_2 created = new c_2(10);
        new ThreadLocal<>();
        instance = created;
        new ArrayList<>();
        poolArray = new c_2[0];
    }
}
