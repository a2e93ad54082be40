/*
 * Builder for AnalyticsEvent; its NEW_BUILDER request creates one from the default instance.
 */
package app.inappmessaging.proto;

import com.google.protobuf.GeneratedMessageLite;

public final class AnalyticsEventBuilder extends GeneratedMessageLite.Builder {
    public AnalyticsEventBuilder(GeneratedMessageLite instance) {
        super(instance);
    }

}
