/*
 * Holds a protobuf-lite message of title, body, start and end times and image URL, and converts it
 * to and from wire form. getSerializedSize and writeTo walk fields 1 to 5 in one order, skipping
 * empty strings and zero times alike, so the size reported matches the bytes written.
 * dynamicMethod answers each MethodToInvoke request; ThickContent holds an instance as its field-1
 * payload.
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

import java.io.IOException;

public final class VanillaPayload extends GeneratedMessageLite implements y_2 {
  /**
   * Shared template for GET_DEFAULT_INSTANCE, new builders and PARSER, and the fallback
   * ThickContent.getVanillaPayload returns.
   */
  public static final VanillaPayload DEFAULT_INSTANCE = new VanillaPayload();
  public static volatile m_2 PARSER = null;
  public String title_ = "";
  public String body_ = "";
  public long startTime_;
  public long endTime_;
  public String imageUrl_ = "";

  static {
    DEFAULT_INSTANCE.j();
  }

  @Override
  public final int getSerializedSize() {
    // c caches the size: -1 means not yet summed; otherwise the stored value is returned.
    int i = this.c;
    if (i != -1) {
      return i;
    }
    int size = !this.title_.isEmpty() ? 0 + CodedOutputStream.l(1, this.title_) : 0;
    if (!this.body_.isEmpty()) {
      size += CodedOutputStream.l(2, this.body_);
    }
    // Times of 0 count as unset, so a message with empty strings and both times 0 sizes to 0 and
    // writes nothing.
    long time = this.startTime_;
    if (time != 0) {
      size += CodedOutputStream.i(3, time);
    }
    time = this.endTime_;
    if (time != 0) {
      size += CodedOutputStream.i(4, time);
    }
    if (!this.imageUrl_.isEmpty()) {
      size += CodedOutputStream.l(5, this.imageUrl_);
    }
    this.c = size;
    return size;
  }

  @Override
  public final void writeTo(CodedOutputStream codedOutputStream) throws IOException {
    // Must test and order fields exactly as getSerializedSize does.
    if (!this.title_.isEmpty()) {
      codedOutputStream.D(1, this.title_);
    }
    if (!this.body_.isEmpty()) {
      codedOutputStream.D(2, this.body_);
    }
    long time = this.startTime_;
    if (time != 0) {
      codedOutputStream.H(3, time);
    }
    time = this.endTime_;
    if (time != 0) {
      codedOutputStream.H(4, time);
    }
    if (!this.imageUrl_.isEmpty()) {
      codedOutputStream.D(5, this.imageUrl_);
    }
  }

  @Override
  public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke methodToInvoke, Object firstArg, Object secondArg) {
    switch (methodToInvoke) {
      case NEW_MUTABLE_INSTANCE:
        return new VanillaPayload();
      case IS_INITIALIZED:
        return DEFAULT_INSTANCE;
      // Combines this with other through the visitor; non-empty strings and non-zero times are
      // passed as present.
      case VISIT:
        q visitor = (q) firstArg;
        VanillaPayload other = (VanillaPayload) secondArg;
        this.title_ = visitor.i(this.title_, other.title_, !this.title_.isEmpty(), !other.title_.isEmpty());
        this.body_ = visitor.i(this.body_, other.body_, !this.body_.isEmpty(), !other.body_.isEmpty());
        this.startTime_ = visitor.k(this.startTime_ != 0, this.startTime_, other.startTime_ != 0, other.startTime_);
        this.endTime_ = visitor.k(this.endTime_ != 0, this.endTime_, other.endTime_ != 0, other.endTime_);
        this.imageUrl_ = visitor.i(this.imageUrl_, other.imageUrl_, !this.imageUrl_.isEmpty(), !other.imageUrl_.isEmpty());
        return this;
      // No list or map to freeze; every field is a String or a long.
      case MAKE_IMMUTABLE:
        return null;
      case NEW_BUILDER:
        return new VanillaPayloadBuilder(DEFAULT_INSTANCE);
      case MERGE_FROM_STREAM:
        CodedInputStream input = (CodedInputStream) firstArg;
        ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) secondArg;
        boolean done = false;
        // Each known tag overwrites its field, so a repeated tag keeps the last value; tag 0 or a
        // false from p ends the loop.
        while (!done) {
          try {
            // A tag is (field number << 3) | wire type; 0 marks the end of input.
            int tag = input.m();
            if (tag != 0) {
              // 10, 18 and 42 are fields 1, 2 and 5 length-delimited, (n << 3) | 2; 24 and 32 are
              // fields 3 and 4 as varints.
              if (tag == 10) {
                this.title_ = input.l();
                continue;
              } else if (tag == 18) {
                this.body_ = input.l();
                continue;
              } else if (tag == 24) {
                this.startTime_ = input.i();
                continue;
              } else if (tag == 32) {
                this.endTime_ = input.i();
                continue;
              } else if (tag == 42) {
                this.imageUrl_ = input.l();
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
        // The parsed values live in this; the default instance returned carries none of them.
        return DEFAULT_INSTANCE;
      case GET_DEFAULT_INSTANCE:
        return DEFAULT_INSTANCE;
      case GET_PARSER:
        // Built once under the class lock; volatile lets readers outside the lock see it complete.
        if (PARSER == null) {
          synchronized (VanillaPayload.class) {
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
