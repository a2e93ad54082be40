/*
 * Holds six fields (two MessageText values, a string, a MessageButton, a NetworkKey and another
 * string) and converts them to and from the protocol buffer binary format. There are no presence
 * bits: a nested message counts as set when its reference is non-null, and a string when it is
 * non-empty. getSerializedSize and writeTo test the same conditions in field order 1 to 6. The
 * stream parse in dynamicMethod merges a repeated nested message into the one already held, while
 * a repeated string simply replaces the earlier value.
 */
package app.inappmessaging.proto;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;

import java.io.IOException;

public final class MessageContent extends
        GeneratedMessageLite implements MessageLiteOrBuilder {
    /**
     * Built in the static block; NEW_BUILDER and the parser both start from it.
     */
    public static final MessageContent defaultInstance;
    public static volatile GeneratedMessageLite.DefaultInstanceBasedParser parser;
    /**
     * Field 1; null means absent and is skipped by size and write.
     */
    public MessageText title;
    public MessageText body;
    /**
     * Field 3; an empty string is treated as unset and not written.
     */
    public String imageUrl = "";
    public MessageButton button;
    /**
     * Field 5, a NetworkKey; the stream parse uses ExpiryObserver as its builder type.
     */
    public NetworkKey action;
    /**
     * Field 6; same empty-means-unset rule as imageUrl.
     */
    public String actionUrl = "";

    static {
        MessageContent messageContent = new MessageContent();
        defaultInstance = messageContent;
        messageContent.j();
    }

    @Override
    public final int getSerializedSize() {
        int result;

        // A value other than -1 in c is returned without recomputing; the total is stored back
        // into c at the end.
        int size = this.c;
        if (size != -1) return size;

        // Starts at 0, so an instance with every field absent has size 0 and writeTo emits
        // nothing.
        int computeMessageSize = 0;
        MessageText title = this.title;
        if (title != null) {
            if (title == null) {
                title = MessageText.defaultInstance;
            }
            computeMessageSize = 0 + CodedOutputStream.k(title) + CodedOutputStream.m(1);
        }
        MessageText body = this.body;
        if (body != null) {
            if (body == null) {
                body = MessageText.defaultInstance;
            }
            computeMessageSize += CodedOutputStream.k(body) + CodedOutputStream.m(2);
        }
        // An empty imageUrl adds nothing, so "" and a never-set value serialize the same way.
        if (!this.imageUrl.isEmpty()) {
            computeMessageSize += CodedOutputStream.computeStringSize(3, this.imageUrl);
        }
        MessageButton messageButton = this.button;
        if (messageButton != null) {
            if (messageButton == null) {
                messageButton = MessageButton.defaultInstance;
            }
            computeMessageSize += CodedOutputStream.k(messageButton) + CodedOutputStream.m(4);
        }
        NetworkKey networkKey = this.action;
        if (networkKey != null) {
            if (networkKey == null) {
                networkKey = NetworkKey.defaultInstance;
            }
            computeMessageSize += CodedOutputStream.k(networkKey) + CodedOutputStream.m(5);
        }
        if (!this.actionUrl.isEmpty()) {
            result = computeMessageSize + CodedOutputStream.computeStringSize(6, this.actionUrl);
        } else {
            result = computeMessageSize;
        }
        this.c = result;
        return result;
    }

    @Override
    public final void writeTo(CodedOutputStream output) throws IOException {
        // Emits fields 1 to 6 in order under exactly the conditions getSerializedSize counts;
        // changing one method without the other makes the cached size disagree with the output.
        MessageText title = this.title;
        if (title != null) {
            if (title == null) {
                title = MessageText.defaultInstance;
            }
            output.B(1, title);
        }
        MessageText body = this.body;
        if (body != null) {
            if (body == null) {
                body = MessageText.defaultInstance;
            }
            output.B(2, body);
        }
        if (!this.imageUrl.isEmpty()) {
            output.writeString(3, this.imageUrl);
        }
        MessageButton messageButton = this.button;
        if (messageButton != null) {
            if (messageButton == null) {
                messageButton = MessageButton.defaultInstance;
            }
            output.B(4, messageButton);
        }
        NetworkKey networkKey = this.action;
        if (networkKey != null) {
            if (networkKey == null) {
                networkKey = NetworkKey.defaultInstance;
            }
            output.B(5, networkKey);
        }
        if (!this.actionUrl.isEmpty()) {
            output.writeString(6, this.actionUrl);
        }
    }

    @Override
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new MessageContent();
            case IS_INITIALIZED:
                return defaultInstance;
            case MAKE_IMMUTABLE:
                return null;
            case NEW_BUILDER:
                return new MessageContentBuilder(defaultInstance);
            case VISIT: {
                GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) arg0;
                MessageContent other = (MessageContent) arg1;
                // Nested messages go to the visitor as two references; strings go with their
                // values and non-empty flags, which serve as presence.
                this.title = (MessageText) visitor.f(this.title, other.title);
                this.body = (MessageText) visitor.f(this.body, other.body);
                this.imageUrl = visitor.i(this.imageUrl, other.imageUrl, !this.imageUrl.isEmpty(), !other.imageUrl.isEmpty());
                this.button = (MessageButton) visitor.f(this.button, other.button);
                this.action = (NetworkKey) visitor.f(this.action, other.action);
                this.actionUrl = visitor.i(this.actionUrl, other.actionUrl, !this.actionUrl.isEmpty(), !other.actionUrl.isEmpty());
                return this;
            }
            case MERGE_FROM_STREAM: {
                CodedInputStream input = (CodedInputStream) arg0;
                ExtensionRegistryLite registry = (ExtensionRegistryLite) arg1;
                boolean done = false;
                // Stops on tag 0 or when p rejects a tag; since each tag is field number << 3 |
                // wire type, 10, 18, 34 and 42 are nested messages for fields 1, 2, 4 and 5.
                while (!done) {
                    try {
                        int tag = input.m();
                        switch (tag) {
                            case 0:
                                done = true;
                                break;
                            case 10: {
                                // A builder is made from the current title only when one is
                                // already held; on the first occurrence the parsed message is
                                // stored directly.
                                MessageTextBuilder builder = null;
                                if (this.title != null) {
                                    builder = (MessageTextBuilder) this.title.m();
                                }
                                this.title = (MessageText) input.d(MessageText.defaultInstance.f(), registry);
                                // merge the newly read message into the existing one
                                if (builder != null) {
                                    builder.j(this.title);
                                    this.title = (MessageText) builder.h();
                                }
                                break;
                            }
                            // 18 = field 2; same pattern as title.
                            case 18: {
                                MessageTextBuilder builder = null;
                                if (this.body != null) {
                                    builder = (MessageTextBuilder) this.body.m();
                                }
                                this.body = (MessageText) input.d(MessageText.defaultInstance.f(), registry);
                                if (builder != null) {
                                    builder.j(this.body);
                                    this.body = (MessageText) builder.h();
                                }
                                break;
                            }
                            // 26 = field 3; a later occurrence overwrites imageUrl rather than
                            // merging.
                            case 26:
                                this.imageUrl = input.l();
                                break;
                            // 34 = field 4; same pattern, with MessageButtonBuilder.
                            case 34: {
                                MessageButtonBuilder builder = null;
                                if (this.button != null) {
                                    builder = (MessageButtonBuilder) this.button.m();
                                }
                                this.button = (MessageButton) input.d(MessageButton.defaultInstance.f(), registry);
                                if (builder != null) {
                                    builder.j(this.button);
                                    this.button = (MessageButton) builder.h();
                                }
                                break;
                            }
                            // 42 = field 5; same pattern, with ExpiryObserver as the NetworkKey
                            // builder type.
                            case 42: {
                                ExpiryObserver builder = null;
                                if (this.action != null) {
                                    builder = (ExpiryObserver) this.action.m();
                                }
                                this.action = (NetworkKey) input.d(NetworkKey.defaultInstance.f(), registry);
                                if (builder != null) {
                                    builder.j(this.action);
                                    this.action = (NetworkKey) builder.h();
                                }
                                break;
                            }
                            // 50 = field 6; the last occurrence wins.
                            case 50:
                                this.actionUrl = input.l();
                                break;
                            default:
                                // When p returns false the loop ends, keeping the fields already
                                // read.
                                if (!input.p(tag)) {
                                    done = true;
                                }
                                break;
                        }
                    } catch (InvalidProtocolBufferException e) {
                        // Errors leave as RuntimeException; an IOException is first rewrapped as
                        // InvalidProtocolBufferException carrying its message, and both kinds are
                        // passed this through a.
                        e.a(this);
                        throw new RuntimeException(e);
                    } catch (IOException e) {
                        String message = e.getMessage();
                        InvalidProtocolBufferException wrapped = new InvalidProtocolBufferException(message);
                        wrapped.a(this);
                        throw new RuntimeException(wrapped);
                    }
                }
                return defaultInstance;
            }
            case GET_DEFAULT_INSTANCE:
                return defaultInstance;
            case GET_PARSER:
                // Double-checked locking on the volatile parser, so only one parser is created
                // even when threads race on the first call.
                if (parser == null) {
                    synchronized (MessageContent.class) {
                        if (parser == null) {
                            parser = new GeneratedMessageLite.DefaultInstanceBasedParser(defaultInstance);
                        }
                    }
                }
                return parser;
            default:
                throw new UnsupportedOperationException();
        }
    }


}
