/*
 * Holds one analytics record of ten wire fields and converts it to and from the protocol buffer
 * binary format through the lite message runtime. Fields 1 to 4, 9 and 10 each have a presence bit
 * in bitField0. Fields 5 to 8 form a one-of group: eventCase holds the field number of whichever
 * is set, or 0, and eventValue holds its integer. getSerializedSize and writeTo walk the same
 * conditions in ascending field order. dynamicMethod answers the runtime's requests: new instances
 * and builders, merging from another event or from a byte stream, and the shared default instance
 * and parser.
 */
package app.inappmessaging.proto;

import com.google.firebase.inappmessaging.CampaignAnalytics$EventCase;
import com.google.firebase.inappmessaging.DismissType;
import com.google.firebase.inappmessaging.EventType;
import com.google.firebase.inappmessaging.FetchErrorReason;
import com.google.firebase.inappmessaging.RenderErrorReason;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.F_2;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;

import java.io.IOException;

public final class AnalyticsEvent extends
        GeneratedMessageLite implements MessageLiteOrBuilder {
    /**
     * Built once in the static block and returned for GET_DEFAULT_INSTANCE; NEW_BUILDER and the
     * parser also start from it.
     */
    public static final AnalyticsEvent defaultInstance;
    /**
     * Created lazily in GET_PARSER; volatile so the double-checked locking there publishes a fully
     * built parser to other threads.
     */
    public static volatile GeneratedMessageLite.DefaultInstanceBasedParser parser;
    /**
     * Presence bits: the bit for field n is 1 << (n - 1), e.g. field 9 (campaignId_) is 256 and
     * field 10 (count_) is 512; the one-of fields 5 to 8 have no bit here.
     */
    public int bitField0;
    public int count_;
    public long timestamp_;
    /**
     * Holds an Integer for the one-of member named by eventCase; size and write read it only while
     * eventCase is 5 to 8.
     */
    public Object eventValue;
    /**
     * 0 means no one-of member is set; otherwise 5, 6, 7 or 8, the same number used as the field
     * number on the wire.
     */
    public int eventCase = 0;
    public String appId_ = "";
    public String instanceId_ = "";
    /**
     * Nested message for field 3; size and write fall back to DravaNoTask.defaultInstance when
     * this is null but bit 4 is set.
     */
    public DravaNoTask context_;
    public String campaignId_ = "";

    static {
        // Runs once when the class loads, so the default instance exists before any parser or
        // builder asks for it.
        AnalyticsEvent analyticsEvent = new AnalyticsEvent();
        defaultInstance = analyticsEvent;
        analyticsEvent.j();
    }

    @Override
    public final int getSerializedSize() {
        int total;
        // Any value other than -1 in c is returned as the size without recomputing; the computed
        // total is stored there at the end.
        int size = this.c;
        if (size != -1) {
            return size;
        }
        // A field counts whenever its presence bit is set, even if its value is the default; e.g.
        // an empty appId_ with bit 1 set still adds 2 bytes, one for the tag and one for the zero
        // length.
        if ((bitField0 & 1) == 1) {
            total = CodedOutputStream.computeStringSize(1, this.appId_) + 0;
        } else {
            total = 0;
        }
        if ((bitField0 & 2) == 2) {
            total += CodedOutputStream.computeStringSize(2, this.instanceId_);
        }
        if ((bitField0 & 4) == 4) {
            DravaNoTask context = this.context_;
            if (context == null) {
                context = DravaNoTask.defaultInstance;
            }
            total += CodedOutputStream.k(context) + CodedOutputStream.m(3);
        }
        if ((bitField0 & 8) == 8) {
            total += CodedOutputStream.i(4, this.timestamp_);
        }
        // At most one of these four checks can match, since eventCase holds a single number.
        if (this.eventCase == 5) {
            total += CodedOutputStream.h((Integer) this.eventValue) + CodedOutputStream.m(5);
        }
        if (this.eventCase == 6) {
            total += CodedOutputStream.h((Integer) this.eventValue) + CodedOutputStream.m(6);
        }
        if (this.eventCase == 7) {
            total += CodedOutputStream.h((Integer) this.eventValue) + CodedOutputStream.m(7);
        }
        if (this.eventCase == 8) {
            total += CodedOutputStream.h((Integer) this.eventValue) + CodedOutputStream.m(8);
        }
        if ((bitField0 & 256) == 256) {
            total += CodedOutputStream.computeStringSize(9, this.campaignId_);
        }
        if ((bitField0 & 512) == 512) {
            total += CodedOutputStream.h(this.count_) + CodedOutputStream.m(10);
        }
        int a = b.a() + total;
        this.c = a;
        return a;
    }

    @Override
    public final void writeTo(CodedOutputStream output) throws IOException {
        // Writes fields in ascending number order under the same conditions getSerializedSize
        // counts; a field added to one method but not the other makes the cached size disagree
        // with the bytes written.
        if ((bitField0 & 1) == 1) {
            output.writeString(1, this.appId_);
        }
        if ((bitField0 & 2) == 2) {
            output.writeString(2, this.instanceId_);
        }
        if ((bitField0 & 4) == 4) {
            DravaNoTask getContext2 = this.context_;
            if (getContext2 == null) {
                getContext2 = DravaNoTask.defaultInstance;
            }
            output.B(3, getContext2);
        }
        if ((bitField0 & 8) == 8) {
            output.H(4, this.timestamp_);
        }
        // eventValue must be an Integer whenever eventCase is 5 to 8, or this cast throws
        // ClassCastException.
        if (this.eventCase == 5) {
            output.z(5, (Integer) this.eventValue);
        }
        if (this.eventCase == 6) {
            output.z(6, (Integer) this.eventValue);
        }
        if (this.eventCase == 7) {
            output.z(7, (Integer) this.eventValue);
        }
        if (this.eventCase == 8) {
            output.z(8, (Integer) this.eventValue);
        }
        if ((bitField0 & 256) == 256) {
            output.writeString(9, this.campaignId_);
        }
        if ((bitField0 & 512) == 512) {
            output.z(10, this.count_);
        }
        b.d(output);
    }

    @Override
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new AnalyticsEvent();
            case IS_INITIALIZED:
                return defaultInstance;
            case MAKE_IMMUTABLE:
                return null;
            case NEW_BUILDER:
                return new AnalyticsEventBuilder(defaultInstance);
            case VISIT: {
                GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) arg0;
                AnalyticsEvent other = (AnalyticsEvent) arg1;
                // Each singular field goes to the visitor with both values and both presence
                // flags, and the visitor's result replaces this event's value.
                this.appId_ = visitor.i(this.appId_, other.appId_, (bitField0 & 1) == 1, (other.bitField0 & 1) == 1);
                this.instanceId_ = visitor.i(this.instanceId_, other.instanceId_, (bitField0 & 2) == 2, (other.bitField0 & 2) == 2);
                // context_ is passed as the two references only, without presence flags.
                this.context_ = (DravaNoTask) visitor.f(this.context_, other.context_);
                this.timestamp_ = visitor.k((bitField0 & 8) == 8, this.timestamp_, (other.bitField0 & 8) == 8, other.timestamp_);
                this.campaignId_ = visitor.i(this.campaignId_, other.campaignId_, (bitField0 & 256) == 256, (other.bitField0 & 256) == 256);
                this.count_ = visitor.e(this.count_, other.count_, (bitField0 & 512) == 512, (other.bitField0 & 512) == 512);
                // Dispatches on the other event's case; the boolean tells the visitor whether this
                // event currently holds the same member.
                switch (CampaignAnalytics$EventCase.forNumber(other.eventCase)) {
                    case EVENT_TYPE:
                        this.eventValue = visitor.g(this.eventCase == 5, this.eventValue, other.eventValue);
                        break;
                    case DISMISS_TYPE:
                        this.eventValue = visitor.g(this.eventCase == 6, this.eventValue, other.eventValue);
                        break;
                    case RENDER_ERROR_REASON:
                        this.eventValue = visitor.g(this.eventCase == 7, this.eventValue, other.eventValue);
                        break;
                    case FETCH_ERROR_REASON:
                        this.eventValue = visitor.g(this.eventCase == 8, this.eventValue, other.eventValue);
                        break;
                    case EVENT_NOT_SET:
                        // When the other event sets no member, the visitor is only told whether
                        // this one does.
                        visitor.a(this.eventCase != 0);
                        break;
                    default:
                        break;
                }
                // when merging, take over the other message's event case and presence bits
                if (visitor == GeneratedMessageLite.MergeFromVisitor.a) {
                    // A zero case in other keeps this event's own case, e.g. this=6 and other=0
                    // stays 6, while this=6 and other=5 becomes 5.
                    if (other.eventCase != 0) {
                        this.eventCase = other.eventCase;
                    }
                    // OR-ing keeps a field marked present if either event had it; no bit is
                    // cleared here.
                    this.bitField0 |= other.bitField0;
                }
                return this;
            }
            case MERGE_FROM_STREAM: {
                CodedInputStream input = (CodedInputStream) arg0;
                ExtensionRegistryLite registry = (ExtensionRegistryLite) arg1;
                // Reads tags until tag 0 or an unhandled tag ends the loop; each tag is (field
                // number << 3) | wire type.
                boolean done = false;
                while (!done) {
                    try {
                        int tag = input.m();
                        switch (tag) {
                            case 0: {
                                done = true;
                                break;
                            }
                            // 10 = 1 << 3 | 2, field 1 as a length-delimited string; reading it
                            // also sets presence bit 1.
                            case 10: {
                                String appId = input.k();
                                this.bitField0 |= 1;
                                this.appId_ = appId;
                                break;
                            }
                            case 18: {
                                String instanceId = input.k();
                                this.bitField0 |= 2;
                                this.instanceId_ = instanceId;
                                break;
                            }
                            // 26 = field 3, length-delimited. A builder from the current context_
                            // is taken only when bit 4 is already set, so a second field 3 in the
                            // stream goes through that builder with the earlier value instead of
                            // simply replacing it.
                            case 26: {
                                ContextBuilder builder = null;
                                if ((this.bitField0 & 4) == 4) {
                                    builder = (ContextBuilder) this.context_.m();
                                }

                                this.context_ = ((DravaNoTask) input.d(DravaNoTask.defaultInstance.f(), registry));
                                if (builder != null) {
                                    builder.j(this.context_);
                                    this.context_ = ((DravaNoTask) builder.h());
                                }

                                this.bitField0 |= 4;
                                break;
                            }
                            // 32 = field 4 with varint wire type, assigned to the long timestamp_.
                            case 32: {
                                this.bitField0 |= 8;
                                this.timestamp_ = input.i();
                                break;
                            }
                            // 40 = field 5, varint. A number EventType does not recognise leaves
                            // eventCase and eventValue untouched and goes to k with its field
                            // number; a recognised one replaces any member set earlier, e.g. a
                            // dismiss type read before it.
                            case 40: {
                                int eventType = input.h();
                                if (EventType.forNumber(eventType) == null) {
                                    this.k(5, eventType);
                                }
                                else {
                                    this.eventCase = 5;
                                    this.eventValue = eventType;
                                }

                                break;
                            }
                            // 48 = field 6; same handling as field 5, checked against DismissType.
                            case 48: {
                                int dismissType = input.h();
                                if (DismissType.forNumber(dismissType) == null) {
                                    this.k(6, dismissType);
                                }
                                else {
                                    this.eventCase = 6;
                                    this.eventValue = dismissType;
                                }

                                break;
                            }
                            // 56 = field 7; same handling, checked against RenderErrorReason.
                            case 56: {
                                int renderErrorReason = input.h();
                                if (RenderErrorReason.forNumber(renderErrorReason) == null) {
                                    this.k(7, renderErrorReason);
                                }
                                else {
                                    this.eventCase = 7;
                                    this.eventValue = renderErrorReason;
                                }

                                break;
                            }
                            // 64 = field 8; same handling, checked against FetchErrorReason.
                            case 64: {
                                int fetchErrorReason = input.h();
                                if (FetchErrorReason.forNumber(fetchErrorReason) == null) {
                                    this.k(8, fetchErrorReason);
                                }
                                else {
                                    this.eventCase = 8;
                                    this.eventValue = fetchErrorReason;
                                }

                                break;
                            }
                            // 74 = field 9, length-delimited; 0x100 is the same presence bit 256
                            // the size and write methods test.
                            case 74: {
                                String campaignId = input.k();
                                this.bitField0 |= 0x100;
                                this.campaignId_ = campaignId;
                                break;
                            }
                            // 80 = field 10, varint; 0x200 is presence bit 512.
                            case 80: {
                                this.bitField0 |= 0x200;
                                this.count_ = input.h();
                                break;
                            }
                            default: {
                                // an end-group tag stops parsing; other unknown fields are kept
                                boolean handled;
                                // The low three bits are the wire type, e.g. tag 12 is field 1
                                // with type 4.
                                if ((tag & 7) == 4) {
                                    handled = false;
                                }
                                else {
                                    // b is swapped for a fresh F_2 while it still refers to F_2.f,
                                    // so b.b is never called on F_2.f itself.
                                    if (b == F_2.f) {
                                        b = new F_2();
                                    }

                                    handled = b.b(tag, input);
                                }

                                // A false result also ends the loop, keeping the fields read so
                                // far.
                                if (!handled) {
                                    done = true;
                                }
                                break;
                            }
                        }
                    }
                    catch (InvalidProtocolBufferException e) {
                        // Parse failures leave dynamicMethod unchecked: the
                        // InvalidProtocolBufferException is passed this through a and wrapped in
                        // RuntimeException.
                        e.a(this);
                        throw new RuntimeException(e);
                    }
                    catch (IOException e) {
                        // Other I/O errors are first turned into InvalidProtocolBufferException
                        // with the same message, so callers find one exception type as the cause.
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
                // Double-checked locking: the unsynchronised read keeps later calls lock-free, and
                // the second check inside the lock stops two threads from each creating a parser.
                if (parser == null) {
                    synchronized (AnalyticsEvent.class) {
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
