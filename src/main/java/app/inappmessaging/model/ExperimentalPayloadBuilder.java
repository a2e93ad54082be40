/*
 * Builder for ExperimentalPayload, created by its NEW_BUILDER case from the shared default
 * instance.
 */
package app.inappmessaging.model;

import com.google.protobuf.GeneratedMessageLite;

public final class ExperimentalPayloadBuilder extends GeneratedMessageLite.Builder {
  public ExperimentalPayloadBuilder(GeneratedMessageLite aDefaultInstanceForType) {
    super(aDefaultInstanceForType);
  }
}
