/*
 * Static holder that, on class load, creates one shared AppLog built with 10 and starts poolArray
 * as an empty array.
 */
package app.holder;

import logging.AppLog;

import java.util.ArrayList;

public abstract class ValueHolder {
    public static final AppLog instance;
    public static volatile AppLog[] poolArray;

    static {
        AppLog created = new AppLog(10);
        new ThreadLocal<>();
        instance = created;
        new ArrayList<>();
        poolArray = new AppLog[0];
    }
}
