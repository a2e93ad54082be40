/*
 * Builder for MessageText, made by NEW_BUILDER and used to merge repeated MessageContent fields.
 */
package app.inappmessaging.proto;

import com.google.protobuf.GeneratedMessageLite;

public final class MessageTextBuilder extends GeneratedMessageLite.Builder {
    public MessageTextBuilder(GeneratedMessageLite instance) {
        super(instance);
    }

}
