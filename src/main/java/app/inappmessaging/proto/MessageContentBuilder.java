/*
 * Builder for MessageContent; its NEW_BUILDER request creates one from the default instance.
 */
package app.inappmessaging.proto;

import com.google.protobuf.GeneratedMessageLite;

public final class MessageContentBuilder extends GeneratedMessageLite.Builder {
    public MessageContentBuilder(GeneratedMessageLite instance) {
        super(instance);
    }

}
