/*
 * Holds a protobuf-lite message of experiment id, nested ExperimentPayload message, start and end
 * times and variant id, and converts it to and from wire form. getSerializedSize and writeTo walk
 * fields 1 to 5 in one order with the same default tests, so the size reported matches the bytes
 * written. dynamicMethod answers each MethodToInvoke request: new instance, merge from another
 * instance or a stream, builder, default instance and the PARSER.
 */
package app.inappmessaging.model;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.m_2;
import com.google.protobuf.q;
import com.google.protobuf.y_2;

import developers.mobile.abt.FirebaseAbt;

import java.io.IOException;

public final class ExperimentalPayload extends GeneratedMessageLite implements y_2 {
  /**
   * Shared template returned for IS_INITIALIZED and GET_DEFAULT_INSTANCE and given to each new
   * builder and the PARSER; the static block calls j() on it at class load.
   */
  public static final ExperimentalPayload DEFAULT_INSTANCE = new ExperimentalPayload();
  /**
   * volatile so a PARSER stored under the lock in GET_PARSER is seen fully built by threads that
   * read it without the lock.
   */
  public static volatile m_2 PARSER = null;
  public long endTime_;
  /**
   * Null marks field 2 as absent, so it is neither sized nor written.
   */
  public FirebaseAbt.ExperimentPayload experimentPayload_;
  public String experimentId_ = "";
  public long startTime_;
  public String variantId_ = "";

  static {
    DEFAULT_INSTANCE.j();
  }

  @Override
  public final int getSerializedSize() {
    // c caches the size: any value but -1 is returned at once, otherwise the fields are summed and
    // stored there.
    int i = this.c;
    if (i != -1) {
      return i;
    }
    int size = !this.experimentId_.isEmpty() ? CodedOutputStream.l(1, this.experimentId_) + 0 : 0;
    if (this.experimentPayload_ != null) {
      size += CodedOutputStream.j(2, getExperimentPayload());
    }
    // A zero time counts as unset and adds nothing; any other value, negative included, adds a
    // field-3 record.
    long time = this.startTime_;
    if (time != 0) {
      size += CodedOutputStream.i(3, time);
    }
    time = this.endTime_;
    if (time != 0) {
      size += CodedOutputStream.i(4, time);
    }
    if (!this.variantId_.isEmpty()) {
      size += CodedOutputStream.l(5, this.variantId_);
    }
    this.c = size;
    return size;
  }

  public final FirebaseAbt.ExperimentPayload getExperimentPayload() {
    return this.experimentPayload_ == null ? FirebaseAbt.ExperimentPayload.getDefaultInstance() : this.experimentPayload_;
  }

  @Override
  public final void writeTo(CodedOutputStream codedOutputStream) throws IOException {
    // Order and skip tests must stay matched with getSerializedSize, or the reported size stops
    // equalling the bytes written.
    if (!this.experimentId_.isEmpty()) {
      codedOutputStream.D(1, this.experimentId_);
    }
    if (this.experimentPayload_ != null) {
      codedOutputStream.B(2, getExperimentPayload());
    }
    long time = this.startTime_;
    if (time != 0) {
      codedOutputStream.H(3, time);
    }
    time = this.endTime_;
    if (time != 0) {
      codedOutputStream.H(4, time);
    }
    if (!this.variantId_.isEmpty()) {
      codedOutputStream.D(5, this.variantId_);
    }
  }

  @Override
  public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke methodToInvoke, Object firstArg, Object secondArg) {
    switch (methodToInvoke) {
      case NEW_MUTABLE_INSTANCE:
        return new ExperimentalPayload();
      case IS_INITIALIZED:
        return DEFAULT_INSTANCE;
      case VISIT:
        // Combines this with other field by field through the visitor; presence is passed as
        // non-empty for strings and non-zero for times, so empty and 0 count as unset on both
        // sides.
        q visitor = (q) firstArg;
        ExperimentalPayload other = (ExperimentalPayload) secondArg;
        this.experimentId_ = visitor.i(this.experimentId_, other.experimentId_, !this.experimentId_.isEmpty(), !other.experimentId_.isEmpty());
        this.experimentPayload_ = (FirebaseAbt.ExperimentPayload) visitor.f(this.experimentPayload_, other.experimentPayload_);
        this.startTime_ = visitor.k(this.startTime_ != 0, this.startTime_, other.startTime_ != 0, other.startTime_);
        this.endTime_ = visitor.k(this.endTime_ != 0, this.endTime_, other.endTime_ != 0, other.endTime_);
        this.variantId_ = visitor.i(this.variantId_, other.variantId_, !this.variantId_.isEmpty(), !other.variantId_.isEmpty());
        return this;
      case MAKE_IMMUTABLE:
        return null;
      case NEW_BUILDER:
        return new ExperimentalPayloadBuilder(DEFAULT_INSTANCE);
      case MERGE_FROM_STREAM:
        CodedInputStream input = (CodedInputStream) firstArg;
        ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) secondArg;
        boolean done = false;
        // Each handled tag sets its field and loops again; the loop ends on tag 0 or when p
        // returns false.
        while (!done) {
          try {
            FirebaseAbt.ExperimentPayload.Builder builder = null;
            // A tag is (field number << 3) | wire type; 0 marks the end of input.
            int tag = input.m();
            if (tag != 0) {
              // 10 = (1 << 3) | 2, field 1 length-delimited; 18 and 42 are fields 2 and 5 the same
              // way.
              if (tag == 10) {
                this.experimentId_ = input.l();
                continue;
              } else if (tag == 18) {
                // A second field-2 record is merged into the message read earlier, through its
                // builder, rather than replacing it.
                if (this.experimentPayload_ != null) {
                  builder = this.experimentPayload_.toBuilder();
                }
                FirebaseAbt.ExperimentPayload experimentPayload = (FirebaseAbt.ExperimentPayload) input.d(FirebaseAbt.ExperimentPayload.parser(), extensionRegistry);
                this.experimentPayload_ = experimentPayload;
                if (builder != null) {
                  builder.mergeFrom(experimentPayload);
                  this.experimentPayload_ = (FirebaseAbt.ExperimentPayload) builder.buildPartial();
                  continue;
                } else {
                  continue;
                }
              } else if (tag == 24) {
                this.startTime_ = input.i();
                continue;
              } else if (tag == 32) {
                this.endTime_ = input.i();
                continue;
              } else if (tag == 42) {
                this.variantId_ = input.l();
                continue;
              } else if (!input.p(tag)) {
                done = true;
              }
            } else {
              done = true;
            }
          } catch (InvalidProtocolBufferException e) {
            e.a(this);
            throw new RuntimeException(e);
          } catch (IOException e) {
            InvalidProtocolBufferException invalidProtocolBufferException = new InvalidProtocolBufferException(e.getMessage());
            invalidProtocolBufferException.a(this);
            throw new RuntimeException(invalidProtocolBufferException);
          } catch (Throwable t) {
            throw t;
          }
        }
        return DEFAULT_INSTANCE;
      case GET_DEFAULT_INSTANCE:
        return DEFAULT_INSTANCE;
      case GET_PARSER:
        if (PARSER == null) {
          synchronized (ExperimentalPayload.class) {
            if (PARSER == null) {
              PARSER = new m_2(DEFAULT_INSTANCE);
            }
          }
        }
        return PARSER;
      default:
        throw new UnsupportedOperationException();
    }
  }
}
