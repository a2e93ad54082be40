/*
 * Holds a pair of strings, key as field 1 and value as field 2, and converts it to and from the
 * protocol buffer binary format. An empty string is treated as unset, so it adds nothing to the
 * size and is not written. getSerializedSize caches its result in c for later calls. The stream
 * parse in dynamicMethod keeps the last value read for each field.
 */
package app.inappmessaging.proto;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;

import java.io.IOException;

public final class MessageText extends
        GeneratedMessageLite implements MessageLiteOrBuilder {
    public static final MessageText defaultInstance;
    public static volatile GeneratedMessageLite.DefaultInstanceBasedParser parser;
    /**
     * Field 1; its tag on the wire is 10, which is 1 << 3 | 2 for a length-delimited value.
     */
    public String key = "";
    public String value = "";

    static {
        MessageText messageText = new MessageText();
        defaultInstance = messageText;
        messageText.j();
    }

    @Override
    public final int getSerializedSize() {
        // Returns the stored size unless c is -1; e.g. key "ab" with an empty value gives 4: one
        // tag byte, one length byte and two data bytes.
        int size = this.c;
        if (size != -1) return size;

        int computeMessageSize;
        if (!this.key.isEmpty()) {
            computeMessageSize = CodedOutputStream.computeStringSize(1, this.key) + 0;
        } else {
            computeMessageSize = 0;
        }

        if (!this.value.isEmpty()) {
            computeMessageSize += CodedOutputStream.computeStringSize(2, this.value);
        }

        this.c = computeMessageSize;
        return computeMessageSize;
    }

    @Override
    public final void writeTo(CodedOutputStream output) throws IOException {
        // Uses the same emptiness checks as getSerializedSize, in field order, so the cached size
        // matches the bytes written.
        if (!this.key.isEmpty()) {
            output.writeString(1, this.key);
        }

        if (!this.value.isEmpty()) {
            output.writeString(2, this.value);
        }
    }

    @Override
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new MessageText();
            case IS_INITIALIZED:
                return defaultInstance;
            case MAKE_IMMUTABLE:
                return null;
            case NEW_BUILDER:
                return new MessageTextBuilder(defaultInstance);
            case VISIT: {
                GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) arg0;
                MessageText other = (MessageText) arg1;
                // Non-empty flags act as presence for both strings when combining with the other
                // message.
                this.key = visitor.i(this.key, other.key, !this.key.isEmpty(), !other.key.isEmpty());
                this.value = visitor.i(this.value, other.value, !this.value.isEmpty(), !other.value.isEmpty());
                return this;
            }
            case MERGE_FROM_STREAM: {
                CodedInputStream input = (CodedInputStream) arg0;
                ExtensionRegistryLite registry = (ExtensionRegistryLite) arg1;
                boolean done = false;
                while (!done) {
                    try {
                        // Tag 0 ends the stream; 10 and 18 are fields 1 and 2, length-delimited,
                        // and a repeated tag overwrites the earlier string.
                        int tag = input.m();
                        switch (tag) {
                            case 0:
                                done = true;
                                break;
                            case 10:
                                this.key = input.l();
                                break;
                            case 18:
                                this.value = input.l();
                                break;
                            default:
                                // When p returns false for a tag the loop ends; otherwise reading
                                // continues with the next tag.
                                if (!input.p(tag)) {
                                    done = true;
                                }
                                break;
                        }
                    } catch (InvalidProtocolBufferException e) {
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
                // Double-checked locking, so concurrent first calls share a single parser.
                if (parser == null) {
                    synchronized (MessageText.class) {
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
