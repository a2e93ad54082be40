/*
 * Builder AnalyticsEvent casts context_ to when reading a repeated field 3.
 */
package app.inappmessaging.proto;

import com.google.protobuf.GeneratedMessageLite;

public final class ContextBuilder extends GeneratedMessageLite.Builder {
    public ContextBuilder(GeneratedMessageLite instance) {
        super(instance);
    }

}
