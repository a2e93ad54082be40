/*
 * Supplies a single long value through getValue.
 */
package app.uxt;

import com.bratenor.util.lang.lang.WfUnknownItf;

public interface ValueSource extends WfUnknownItf {
    long getValue();
}
