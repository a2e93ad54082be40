/*
 * Only the payload-case enum exists here; ThickContent holds no payload, builder or parser, unlike
 * the generated protobuf message.
 */
package com.google.internal.firebase.inappmessaging.v1;

/** Stand-in for the in-app messaging SDK's campaign protocol (not served): the payload cases only. */
public final class CampaignProto {
    private CampaignProto() {
    }

    public static final class ThickContent {
        private ThickContent() {
        }

        public enum PayloadCase {
            VANILLA_PAYLOAD(1),
            EXPERIMENTAL_PAYLOAD(2),
            PAYLOAD_NOT_SET(0);

            private final int value;

            PayloadCase(int value) {
                this.value = value;
            }

            public int getNumber() {
                return value;
            }

            public static PayloadCase forNumber(int value) {
                for (PayloadCase c : values()) {
                    if (c.value == value) {
                        return c;
                    }
                }
                return null;
            }
        }
    }
}
