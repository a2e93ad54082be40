/*
 * Every method is plain string concatenation or StringBuilder appending, and many overloads share
 * the same body, differing only in names and types. Java string conversion applies throughout: a
 * null object or text becomes "null", a char is added as a character, and an int or long as its
 * decimal digits. Methods that take a builder change the caller's builder as well as returning its
 * text.
 */
package com.bratenor.notifications.states;

import android.util.Log;

import java.util.Map;

/**
 * Shared string and map helpers that many classes call to build log lines, exception messages and
 * lookup tables. Where a value comes before a text, the text is the prefix: the result is the text
 * followed by the value. Methods that take a StringBuilder append to it in argument order.
 */
public final class HashCombiner {

    /**
     * Private, so the class cannot be instantiated; every member is static.
     */
    private HashCombiner() {
    }

    /** Puts two key/value pairs into the map; each value follows its own key. */
    @SuppressWarnings("unchecked")
    public static void putPair(int key1, Map map, String value1, int key2, String value2) {
        // The raw Map boxes the int keys to Integer; if key1 equals key2, the second put replaces
        // the first value.
        map.put(key1, value1);
        map.put(key2, value2);
    }

    public static String combine(Object value, String prefix) {
        // For example combine(5, "n=") yields "n=5", even though the value is the first argument.
        return prefix + value;
    }

    public static String combine(StringBuilder sb, String first, String second) {
        // Appends to the caller's builder, so any text already in sb stays at the front of the
        // result.
        return sb.append(first).append(second).toString();
    }

    public static String format(int value, String prefix) {
        return prefix + value;
    }

    public static String formatWithPrefix(int value, String prefix) {
        return prefix + value;
    }

    public static String prefixedInt(int value, String prefix) {
        return prefix + value;
    }

    public static String formatElapsed(long value, String prefix) {
        return prefix + value;
    }

    public static String appendInt(int value, String prefix) {
        return prefix + value;
    }

    public static String describeInt(int value, String prefix) {
        return prefix + value;
    }

    public static String concatLong(long value, String prefix) {
        return prefix + value;
    }

    public static String withLabel(Object value, String prefix) {
        return prefix + value;
    }

    public static String appendBool(String prefix, boolean value) {
        return prefix + value;
    }

    public static String concatBoolean(String prefix, boolean value) {
        return prefix + value;
    }

    public static String describeBoolean(String prefix, boolean value) {
        return prefix + value;
    }

    public static String withFlag(String prefix, boolean value) {
        return prefix + value;
    }

    public static String formatChange(String prefix, boolean value) {
        return prefix + value;
    }

    public static String concat(int value, String prefix) {
        return prefix + value;
    }

    public static String concat(String prefix, boolean value) {
        return prefix + value;
    }

    public static String concat(String prefix, CharSequence value) {
        return prefix + value;
    }

    /**
     * A null element adds "null"; a null array itself throws NullPointerException when the loop
     * starts.
     */
    public static String concat(String... parts) {
        StringBuilder sb = new StringBuilder();
        for (String part : parts) {
            sb.append(part);
        }
        return sb.toString();
    }

    public static String surround(String open, Object value, char close) {
        // Because open is a String, close is added as a character: surround("[", 3, ']') gives
        // "[3]", not a numeric sum.
        return open + value + close;
    }

    public static StringBuilder join(String first, Object second, String third) {
        // Returns the builder unfinished, so the caller can append more before calling toString.
        return new StringBuilder(first).append(second).append(third);
    }

    public static String join(Object first, String second, Object third, String fourth, Object fifth) {
        // String.valueOf turns a null first into "null"; join(1, "+", 2, "=", 3) gives "1+2=3".
        return String.valueOf(first) + second + third + fourth + fifth;
    }

    public static String joinFour(String first, Object second, String third, Object fourth) {
        return first + second + third + fourth;
    }

    public static StringBuilder joinThree(String first, Object second, String third) {
        return new StringBuilder(first).append(second).append(third);
    }

    public static StringBuilder startBuilder(String first, Object second, String third) {
        return new StringBuilder(first).append(second).append(third);
    }

    public static StringBuilder startBuilder(String first) {
        // new StringBuilder(String) throws NullPointerException on a null first, unlike the
        // append-based methods, which write "null".
        return new StringBuilder(first);
    }

    public static StringBuilder newBuilder(String first, Object second, String third) {
        return new StringBuilder(first).append(second).append(third);
    }

    public static StringBuilder startMessage(String first, Object second, String third) {
        return new StringBuilder(first).append(second).append(third);
    }

    public static StringBuilder startMessage(String first) {
        return new StringBuilder(first);
    }

    public static StringBuilder startWithPrefix(String prefix) {
        return new StringBuilder(prefix);
    }

    public static String appendAndBuild(StringBuilder sb, Object value, String suffix) {
        return sb.append(value).append(suffix).toString();
    }

    public static String concatToString(StringBuilder sb, Object value, String suffix) {
        return sb.append(value).append(suffix).toString();
    }

    public static String finish(StringBuilder sb, Object value, String suffix) {
        return sb.append(value).append(suffix).toString();
    }

    public static String appendIntAndSuffix(StringBuilder sb, String suffix, int value) {
        // Appends value before suffix even though suffix is the earlier parameter: a builder
        // holding "x=", with suffix " ms" and value 7, gives "x=7 ms".
        return sb.append(value).append(suffix).toString();
    }

    public static void appendAll(StringBuilder sb, Object first, String second, Object third, String fourth) {
        // Returns nothing, so the caller reads the result from sb afterwards.
        sb.append(first).append(second).append(third).append(fourth);
    }

    public static void appendGroup(StringBuilder sb, String first, String second, Object third, String fourth) {
        sb.append(first).append(second).append(third).append(fourth);
    }

    /** Logs the text followed by the value under the tag. */
    public static void logWithValue(int value, String message, String tag) {
        // Log.d writes at debug level, with the value placed after the message text.
        Log.d(tag, message + value);
    }

    public static void logResult(int value, String message, String tag) {
        Log.d(tag, message + value);
    }
}
