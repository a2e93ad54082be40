/*
 * Protocol buffers lite message with four fields: a name string (field 1), an AppInfo2 message
 * (field 2), a repeated AppEntry list (field 3) and a DetailsMessage (field 4). The h dispatcher
 * answers each MethodToInvoke request. It creates instances and builders, merges from another
 * message or from a stream, and lazily makes one shared parser. a() computes and caches the
 * encoded size, and b() writes the fields in ascending field-number order. The two must stay in
 * step so the size matches the bytes written, and both leave out an empty name and null
 * sub-messages.
 */
package app.uxt.proto;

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

import extra.DetailsMessage;
import extra.DetailsMessageBuilder;

import java.io.IOException;

public final class AppListMessage extends GeneratedMessageLite implements y_2 {
    /**
     * Created on the first GET_PARSER request under a class lock; it is volatile so other threads
     * see the finished instance.
     */
    public static volatile m_2 parser;
    /**
     * Shared default instance, returned by several dispatcher branches and used to seed new
     * builders and the parser.
     */
    public static final AppListMessage defaultInstance = new AppListMessage();
    public DetailsMessage details;
    public AppInfo2 info;
    public String name = "";
    /**
     * Repeated field 3. Code elsewhere casts it to both c_2 and A_2, so any list stored here must
     * be an A_2.
     */
    public t_2 items = A_2.c;

    static {
        defaultInstance.j();
    }

    @Override
    public final Object h(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new AppListMessage();
            case IS_INITIALIZED:
                return defaultInstance;
            case MAKE_IMMUTABLE:
                ((c_2) this.items).a = false;
                return null;
            case NEW_BUILDER:
                return new AppListMessageBuilder(defaultInstance);
            case VISIT: {
                q visitor = (q) arg0;
                AppListMessage other = (AppListMessage) arg1;
                // The name merge passes whether each side's string is non-empty, because an empty
                // string counts as unset for this field.
                this.name = visitor.i(this.name, other.name, !this.name.isEmpty(), !other.name.isEmpty());
                this.info = (AppInfo2) visitor.f(this.info, other.info);
                this.items = visitor.j(this.items, other.items);
                this.details = (DetailsMessage) visitor.f(this.details, other.details);
                return this;
            }
            case MERGE_FROM_STREAM: {
                boolean z = false;
                // Reading stops when the value 0 arrives or when p returns false for an unmatched
                // value. The numbers matched are wire tags: 10, 18, 26 and 34 are fields 1 to 4,
                // each length-delimited (field << 3 | 2).
                while (!z) {
                    try {
                        int m = ((e_2) arg0).m();
                        if (m == 0) {
                            z = true;
                        } else if (m == 10) {
                            this.name = ((e_2) arg0).l();
                        } else if (m == 18) {
                            // When info already holds a message, the newly parsed one is merged
                            // into a builder of the old one, so repeated occurrences combine
                            // instead of the last one replacing the first.
                            AppInfoInternalBuilder builder = this.info != null ? (AppInfoInternalBuilder) this.info.m() : null;
                            this.info = (AppInfo2) ((e_2) arg0).d(AppInfo2.DEFAULT_INSTANCE.f(), (j) arg1);
                            if (builder != null) {
                                builder.j(this.info);
                                this.info = (AppInfo2) builder.h();
                            }
                        } else if (m == 26) {
                            // Each parsed AppEntry is appended in stream order, and duplicates are
                            // kept.
                            if (!((c_2) this.items).a) {
                                this.items = GeneratedMessageLite.l(this.items);
                            }
                            ((c_2) this.items).add((AppEntry) ((e_2) arg0).d(AppEntry.DEFAULT_INSTANCE.f(), (j) arg1));
                        } else if (m == 34) {
                            DetailsMessageBuilder builder2 = this.details != null ? (DetailsMessageBuilder) this.details.m() : null;
                            this.details = (DetailsMessage) ((e_2) arg0).d(DetailsMessage.DEFAULT_INSTANCE.f(), (j) arg1);
                            if (builder2 != null) {
                                builder2.j(this.details);
                                this.details = (DetailsMessage) builder2.h();
                            }
                        } else if (!((e_2) arg0).p(m)) {
                            z = true;
                        }
                    } catch (InvalidProtocolBufferException e) {
                        e.a(this);
                        throw new RuntimeException(e);
                    } catch (IOException e2) {
                        // Plain I/O failures are rewrapped as InvalidProtocolBufferException with
                        // the same message, so both failure paths leave as a RuntimeException
                        // after a(this).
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
                // Double-checked creation: once the parser is set, the unsynchronized read skips
                // the lock, and the second check stops two threads from each making a parser.
                if (parser == null) {
                    synchronized (AppListMessage.class) {
                        if (parser == null) {
                            parser = new m_2(defaultInstance);
                        }
                    }
                }
                return parser;
            default:
                throw new UnsupportedOperationException();
        }
        // GET_DEFAULT_INSTANCE and a finished stream merge both end here.
        return defaultInstance;
    }

    @Override
    public final int a() {
        // c caches the size, and -1 means it is not yet computed. The result is stored at the end,
        // so later calls return it without recounting.
        int memoized = this.c;
        if (memoized != -1) {
            return memoized;
        }
        // For example, an empty name, null info and details, and two items give a size made only
        // of the two field-3 entries.
        int size = this.name.isEmpty() ? 0 : h_2.l(1, this.name);
        if (this.info != null) {
            AppInfo2 appInfo2 = this.info;
            if (appInfo2 == null) {
                appInfo2 = AppInfo2.DEFAULT_INSTANCE;
            }
            size += h_2.k(appInfo2) + h_2.m(2);
        }
        for (int index = 0; index < ((A_2) this.items).b.size(); index++) {
            size += h_2.j(3, (x_2) ((A_2) this.items).b.get(index));
        }
        if (this.details != null) {
            DetailsMessage detailsMessage = this.details;
            if (detailsMessage == null) {
                detailsMessage = DetailsMessage.DEFAULT_INSTANCE;
            }
            size += h_2.k(detailsMessage) + h_2.m(4);
        }
        this.c = size;
        return size;
    }

    @Override
    public final void b(h_2 output) throws IOException {
        if (!this.name.isEmpty()) {
            output.D(1, this.name);
        }
        if (this.info != null) {
            AppInfo2 appInfo2 = this.info;
            if (appInfo2 == null) {
                appInfo2 = AppInfo2.DEFAULT_INSTANCE;
            }
            output.B(2, appInfo2);
        }
        // Each list entry is written as its own field-3 record, in list order, matching the
        // per-entry sizing in a().
        for (int i = 0; i < ((A_2) this.items).b.size(); i++) {
            output.B(3, (x_2) ((A_2) this.items).b.get(i));
        }
        if (this.details != null) {
            DetailsMessage detailsMessage = this.details;
            if (detailsMessage == null) {
                detailsMessage = DetailsMessage.DEFAULT_INSTANCE;
            }
            output.B(4, detailsMessage);
        }
    }
}
