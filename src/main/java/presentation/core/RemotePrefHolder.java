/*
 * Mutable holder for a RemotePref value, null until assigned.
 */
package presentation.core;

public final class RemotePrefHolder {
    public RemotePref pref;
}
