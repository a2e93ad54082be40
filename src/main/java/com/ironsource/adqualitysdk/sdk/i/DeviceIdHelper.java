/*
 * Resolves an identifier for the device. It first reads a named entry from the system secure
 * settings through the application's content resolver. When that returns null, it writes a value
 * through PrefsWriter and falls back to an install id kept in the app's SharedPreferences,
 * creating a random UUID when none is stored. Every setting name and preference key is built by
 * decodeString from the shared ENCODED table. The seedA and seedB counters are updated between
 * these steps and reduced modulo 128.
 */
package com.ironsource.adqualitysdk.sdk.i;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

public final class DeviceIdHelper {
    /**
     * Character table that decodeString slices by start index and length.
     */
    private static char[] ENCODED = {

};
    private static int seedA = 0;
    private static int seedB = 1;

    // Decodes a slice of ENCODED: optional key-driven unfolding, rotation, reversal and shift.
    private static String decodeString(final int[] params, final boolean reverse, final String key) {
        try {
            char[] buffer;
            byte[] keyBytes = null;
            if (key != null) {
                keyBytes = key.getBytes("");
            }
            // DecodeState2.index is a shared static loop counter, so all steps run under
            // DecodeState2.LOCK to stop concurrent decodes from moving each other's position.
            synchronized (DecodeState2.LOCK) {
                // params holds the start index, length, shift and rotation, in that order.
                int startIdx = params[0];
                int length = params[1];
                int shift = params[2];
                int rotation = params[3];
                buffer = new char[length];
                System.arraycopy(ENCODED, startIdx, buffer, 0, length);
                if (keyBytes != null) {
                    char[] newBuffer = new char[length];
                    char prev = 0;
                    DecodeState2.index = 0;
                    while (DecodeState2.index < length) {
                        // Each output char is twice the input char, plus one where the key byte is
                        // 1, minus the previous output char; input 50, key byte 1 and previous 40
                        // give 100+1-40=61.
                        if (keyBytes[DecodeState2.index] == 1) {
                            newBuffer[DecodeState2.index] = (char)(((buffer[DecodeState2.index] << 1) + 1) - prev);
                        } else {
                            newBuffer[DecodeState2.index] = (char)((buffer[DecodeState2.index] << 1) - prev);
                        }
                        prev = newBuffer[DecodeState2.index];
                        DecodeState2.index++;
                    }
                    buffer = newBuffer;
                }
                if (rotation > 0) {
                    char[] rotated = new char[length];
                    System.arraycopy(buffer, 0, rotated, 0, length);
                    // Rotates left, moving the first rotation chars to the end: length 5, rotation
                    // 2 turns abcde into cdeab.
                    System.arraycopy(rotated, 0, buffer, length - rotation, rotation);
                    System.arraycopy(rotated, rotation, buffer, 0, length - rotation);
                }
                if (reverse) {
                    char[] reversed = new char[length];
                    DecodeState2.index = 0;
                    while (DecodeState2.index < length) {
                        reversed[DecodeState2.index] = buffer[length - DecodeState2.index - 1];
                        DecodeState2.index++;
                    }
                    buffer = reversed;
                }
                if (shift > 0) {
                    DecodeState2.index = 0;
                    while (DecodeState2.index < length) {
                        // Lowers every char by the shift, so a shift of 3 turns d into a.
                        buffer[DecodeState2.index] -= params[2];
                        DecodeState2.index++;
                    }
                }
            }
            return new String(buffer);
        } catch (Throwable thrown) {
            // Checked exceptions, such as those getBytes can throw, leave the method unwrapped.
            throw sneakyThrow(thrown);
        }
    }

    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getApplicationContext().getContentResolver(), decodeString(new int[]{}, true, null).intern());
        // Only null triggers the fallback; an empty string is returned as it is.
        if (id == null) {
            seedA = (seedB + 123) % 128;
            persist(decodeString(new int[]{},true,"").intern(),decodeString(new int[]{},true,"").intern());
            String fallback = getOrCreateInstallId(context);
            seedA = (seedB + 69) % 128;
            return fallback;
        }
        return id;
    }

    private static String getOrCreateInstallId(Context context) {
        SharedPreferences sp = context.getSharedPreferences(decodeString(new int[]{}, false,"").intern(), 0);
        String id = sp.getString(decodeString(new int[]{},true,null).intern(), null);
        // A missing key yields the null default, so both absent and empty stored ids lead to a new
        // UUID.
        if (!TextUtils.isEmpty(id)) {
            return id;
        }
        seedA = (seedB + 83) % 128;
        String newId = UUID.randomUUID().toString();
        // commit writes synchronously, so later calls read back this same id.
        sp.edit().putString(decodeString(new int[]{},true,null).intern(), newId).commit();
        seedA = (seedB + 59) % 128;
        return newId;
    }

    public static void storeValue(String oldKey, String value) {
        int counter = seedA + 107;
        seedB = counter % 128;
        int parity = counter % 2;
        PrefsWriter.save(oldKey, value);
        if (parity == 0) {
            int trap = 79 / 0;
        }
    }

    private static void persist(String key, String value) {
        seedB = (seedA + 37) % 128;
        // Uses saveAndCommit, where storeValue uses save.
        PrefsWriter.saveAndCommit(key, value);
        seedA = (seedB + 83) % 128;
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Callers write throw sneakyThrow(...), so the compiler sees the method ends there, while
        // the unchecked cast lets checked throwables pass with no throws clause.
        throw (T) thrown;
    }
}
