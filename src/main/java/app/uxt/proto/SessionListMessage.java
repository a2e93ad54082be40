/*
 * Protocol buffers lite message holding a repeated ContentItem list (field 1) and a long count
 * (field 2). The h dispatcher builds instances and builders, merges from another message or from a
 * stream, and lazily creates one shared parser. a() caches the encoded size, and b() writes the
 * list followed by the count, leaving out a count of zero. Builders come from AppListBuilder.
 */
package app.uxt.proto;

import app.inappmessaging.model.ContentItem;
import com.google.protobuf.A_2;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.c_2;
import com.google.protobuf.e_2;
import com.google.protobuf.h_2;
import com.google.protobuf.j;
import com.google.protobuf.m_2;
import com.google.protobuf.q;
import com.google.protobuf.t_2;
import com.google.protobuf.x_2;
import com.google.protobuf.y_2;

import java.io.IOException;

public final class SessionListMessage extends GeneratedMessageLite implements y_2 {
    public static volatile m_2 parser;
    public static final SessionListMessage defaultInstance = new SessionListMessage();
    /**
     * Field 2; zero is treated as unset when merging, sizing and writing.
     */
    public long count_;
    /**
     * Repeated field 1. It is cast to c_2 and A_2, so any list stored here must be an A_2.
     */
    public t_2 items_ = A_2.c;

    static {
        defaultInstance.j();
    }

    @Override
    public final Object h(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new SessionListMessage();
            case IS_INITIALIZED:
                return defaultInstance;
            case MAKE_IMMUTABLE:
                ((c_2) this.items_).a = false;
                return null;
            case NEW_BUILDER:
                return new AppListBuilder(defaultInstance);
            case VISIT: {
                q visitor = (q) arg0;
                SessionListMessage other = (SessionListMessage) arg1;
                this.items_ = visitor.j(this.items_, other.items_);
                // Non-zero flags for both sides let a zero count act as absent in the merge.
                this.count_ = visitor.k(this.count_ != 0, this.count_, other.count_ != 0, other.count_);
                return this;
            }
            case MERGE_FROM_STREAM: {
                boolean done = false;
                while (!done) {
                    try {
                        // Tag 10 is field 1, length-delimited, and 16 is field 2 as a varint (2 <<
                        // 3 | 0). The value 0, or a false result from p, ends the loop.
                        int m = ((e_2) arg0).m();
                        if (m == 0) {
                            done = true;
                        } else if (m == 10) {
                            // Each parsed ContentItem is appended in stream order.
                            if (!((c_2) this.items_).a) {
                                this.items_ = GeneratedMessageLite.l(this.items_);
                            }
                            ((c_2) this.items_).add((ContentItem) ((e_2) arg0).d(ContentItem.DEFAULT_INSTANCE.f(), (j) arg1));
                        } else if (m == 16) {
                            // A later field-2 value overwrites an earlier one rather than adding
                            // to it.
                            this.count_ = ((e_2) arg0).i();
                        } else if (!((e_2) arg0).p(m)) {
                            done = true;
                        }
                    } catch (InvalidProtocolBufferException e) {
                        e.a(this);
                        throw new RuntimeException(e);
                    } catch (IOException e2) {
                        // I/O failures become InvalidProtocolBufferException with the same
                        // message, so callers see a RuntimeException for either kind of failure.
                        InvalidProtocolBufferException invalidProtocolBufferException = new InvalidProtocolBufferException(e2.getMessage());
                        invalidProtocolBufferException.a(this);
                        throw new RuntimeException(invalidProtocolBufferException);
                    }
                }
                break;
            }
            case GET_DEFAULT_INSTANCE:
                break;
            case GET_PARSER:
                if (parser == null) {
                    synchronized (SessionListMessage.class) {
                        if (parser == null) {
                            parser = new m_2(defaultInstance);
                        }
                    }
                }
                return parser;
            default:
                throw new UnsupportedOperationException();
        }
        return defaultInstance;
    }

    @Override
    public final int a() {
        // A value of -1 in c means the size is not yet computed; otherwise the cached value is
        // returned unchanged.
        int memoized = this.c;
        if (memoized != -1) {
            return memoized;
        }
        int size = 0;
        for (int index = 0; index < ((A_2) this.items_).b.size(); index++) {
            size += h_2.j(1, (x_2) ((A_2) this.items_).b.get(index));
        }
        long count = this.count_;
        // With count_ equal to 0, only the list contributes; for example, an empty list and a zero
        // count give size 0, so b() writes no bytes.
        if (count != 0) {
            size += h_2.i(2, count);
        }
        this.c = size;
        return size;
    }

    @Override
    public final void b(h_2 output) throws IOException {
        for (int i = 0; i < ((A_2) this.items_).b.size(); i++) {
            output.B(1, (x_2) ((A_2) this.items_).b.get(i));
        }
        long j = this.count_;
        // Mirrors the zero check in a(), which keeps the written bytes equal to the computed size.
        if (j != 0) {
            output.H(2, j);
        }
    }
}
