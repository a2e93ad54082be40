/*
 * Message builder that only passes the given message to the GeneratedMessageLite builder
 * constructor; SessionListMessage uses it for NEW_BUILDER.
 */
package app.uxt.proto;

import com.google.protobuf.GeneratedMessageLite;

public final class AppListBuilder extends GeneratedMessageLite.Builder {
    public AppListBuilder(GeneratedMessageLite message) {
        super(message);
    }
}
