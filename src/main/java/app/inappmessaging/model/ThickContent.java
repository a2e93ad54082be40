/*
 * Holds a protobuf-lite message whose payload is either a VanillaPayload (field 1) or an
 * ExperimentalPayload (field 2), plus a priority, a trigger, a repeated list of ContentItem, an
 * active flag and a string-to-string label map. payloadCase_ tells which payload payload_ holds,
 * and the getters, size and write code test it before casting payload_. getSerializedSize and
 * writeTo cover fields 1 to 5, 7 and 8 in one order with matching skip tests. dynamicMethod
 * answers each MethodToInvoke request, including a stream merge that combines repeated message
 * fields, and the freezing of the list and map.
 */
package app.inappmessaging.model;

import app.inappmessaging.proto.ContentItem;
import app.inappmessaging.proto.Priority2;
import app.inappmessaging.proto.PriorityBuilder;
import app.inappmessaging.proto.Trigger;
import app.inappmessaging.proto.TriggerBuilder;

import com.google.internal.firebase.inappmessaging.v1.CampaignProto$ThickContent$PayloadCase;
import com.google.protobuf.A_2;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MapFieldLite;
import com.google.protobuf.MessageLite;
import com.google.protobuf.c_2;
import com.google.protobuf.m_2;
import com.google.protobuf.p_2;
import com.google.protobuf.q;
import com.google.protobuf.t_2;
import com.google.protobuf.y_2;

import java.io.IOException;
import java.util.Map;
import java.util.Set;

public final class ThickContent extends GeneratedMessageLite implements y_2 {
  public static final ThickContent DEFAULT_INSTANCE = new ThickContent();
  public static volatile m_2 PARSER = null;
  public boolean active_;
  /**
   * Starts as the shared MapFieldLite.a; before adding a label, the stream merge swaps in the
   * result of g() whenever e() is false.
   */
  public MapFieldLite labels_ = MapFieldLite.a;
  // 0 = no payload, 1 = vanilla payload, 2 = experimental payload.
  public int payloadCase_ = 0;
  /**
   * A VanillaPayload when payloadCase_ is 1, an ExperimentalPayload when it is 2; ignored when the
   * case is 0, even if non-null.
   */
  public Object payload_;
  /**
   * priority_ and trigger_ are null when fields 3 and 4 are absent, and are then neither sized nor
   * written.
   */
  public Priority2 priority_;
  /**
   * Repeated field 5, starting as the shared A_2.c; each ContentItem is its own field-5 record, in
   * list order.
   */
  public t_2 relatedContent_ = A_2.c;
  public Trigger trigger_;

  static {
    DEFAULT_INSTANCE.j();
  }

  @Override
  public final int getSerializedSize() {
    // c caches the size; any value but -1 is returned without summing again.
    int i = this.c;
    if (i != -1) {
      return i;
    }
    // At most one of fields 1 and 2 is counted, since payloadCase_ holds a single number.
    int size = this.payloadCase_ == 1 ? CodedOutputStream.j(1, (VanillaPayload) this.payload_) + 0 : 0;
    if (this.payloadCase_ == 2) {
      size += CodedOutputStream.j(2, (ExperimentalPayload) this.payload_);
    }
    if (this.priority_ != null) {
      Priority2 priority2 = this.priority_;
      if (priority2 == null) {
        priority2 = Priority2.DEFAULT_INSTANCE;
      }
      size += CodedOutputStream.m(3) + CodedOutputStream.k(priority2);
    }
    if (this.trigger_ != null) {
      Trigger trigger = this.trigger_;
      if (trigger == null) {
        trigger = Trigger.DEFAULT_INSTANCE;
      }
      size += CodedOutputStream.m(4) + CodedOutputStream.k(trigger);
    }
    // One field-5 record per element; an empty list adds nothing.
    for (i = 0; i < ((A_2) this.relatedContent_).b.size(); i++) {
      size += CodedOutputStream.j(5, (MessageLite) ((A_2) this.relatedContent_).b.get(i));
    }
    // false is skipped like other defaults; true adds m(7) plus one byte for the bool value.
    boolean active = this.active_;
    if (active) {
      size += CodedOutputStream.m(7) + 1;
    }
    // Each label becomes its own field-8 entry record, so three labels add three records, in the
    // map's iteration order.
    for (Map.Entry entry : (Set<Map.Entry>) this.labels_.entrySet()) {
      size += StringMapDefaults.DEFAULT_ENTRY.a((String) entry.getKey(), 8, (String) entry.getValue());
    }
    this.c = size;
    return size;
  }

  /**
   * Returns the default ExperimentalPayload, never null, when payloadCase_ is 1 or 0.
   */
  public final ExperimentalPayload getExperimentalPayload() {
    return this.payloadCase_ == 2 ? (ExperimentalPayload) this.payload_ : ExperimentalPayload.DEFAULT_INSTANCE;
  }

  /**
   * Returns the default VanillaPayload, never null, when payloadCase_ is 2 or 0.
   */
  public final VanillaPayload getVanillaPayload() {
    return this.payloadCase_ == 1 ? (VanillaPayload) this.payload_ : VanillaPayload.DEFAULT_INSTANCE;
  }

  @Override
  public final void writeTo(CodedOutputStream codedOutputStream) throws IOException {
    // Same order and skip tests as getSerializedSize; no field 6 is written or read anywhere in
    // this class.
    if (this.payloadCase_ == 1) {
      codedOutputStream.B(1, (VanillaPayload) this.payload_);
    }
    if (this.payloadCase_ == 2) {
      codedOutputStream.B(2, (ExperimentalPayload) this.payload_);
    }
    if (this.priority_ != null) {
      Priority2 priority2 = this.priority_;
      if (priority2 == null) {
        priority2 = Priority2.DEFAULT_INSTANCE;
      }
      codedOutputStream.B(3, priority2);
    }
    if (this.trigger_ != null) {
      Trigger trigger = this.trigger_;
      if (trigger == null) {
        trigger = Trigger.DEFAULT_INSTANCE;
      }
      codedOutputStream.B(4, trigger);
    }
    for (int i = 0; i < ((A_2) this.relatedContent_).b.size(); i++) {
      codedOutputStream.B(5, (MessageLite) ((A_2) this.relatedContent_).b.get(i));
    }
    boolean active = this.active_;
    if (active) {
      codedOutputStream.r(7, active);
    }
    for (Map.Entry entry : (Set<Map.Entry>) this.labels_.entrySet()) {
      StringMapDefaults.DEFAULT_ENTRY.d(codedOutputStream, 8, (String) entry.getKey(), (String) entry.getValue());
    }
  }

  @Override
  public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke methodToInvoke, Object firstArg, Object secondArg) {
    switch (methodToInvoke) {
      case NEW_MUTABLE_INSTANCE:
        return new ThickContent();
      case IS_INITIALIZED:
        return DEFAULT_INSTANCE;
      // Combines this with other through the visitor; active_ is passed as its own presence flag,
      // so false counts as unset.
      case VISIT:
        q visitor = (q) firstArg;
        ThickContent other = (ThickContent) secondArg;
        this.priority_ = (Priority2) visitor.f(this.priority_, other.priority_);
        this.trigger_ = (Trigger) visitor.f(this.trigger_, other.trigger_);
        this.relatedContent_ = visitor.j(this.relatedContent_, other.relatedContent_);
        boolean active = this.active_;
        boolean otherActive = other.active_;
        this.active_ = visitor.d(active, active, otherActive, otherActive);
        this.labels_ = visitor.b(this.labels_, other.labels_);
        // The payload is handled by other's case: this side counts as present only if it already
        // holds the same kind, and with no payload in other only whether this has one is passed.
        switch (CampaignProto$ThickContent$PayloadCase.forNumber(other.payloadCase_)) {
          case VANILLA_PAYLOAD:
            this.payload_ = visitor.m(this.payloadCase_ == 1, this.payload_, other.payload_);
            break;
          case EXPERIMENTAL_PAYLOAD:
            this.payload_ = visitor.m(this.payloadCase_ == 2, this.payload_, other.payload_);
            break;
          case PAYLOAD_NOT_SET:
            visitor.a(this.payloadCase_ != 0);
            break;
          default:
            break;
        }
        // payloadCase_ follows other only when the visitor is p_2.a and other has a payload;
        // otherwise the number stays even if payload_ was replaced.
        if (visitor == p_2.a) {
          int otherCase = other.payloadCase_;
          if (otherCase != 0) {
            this.payloadCase_ = otherCase;
          }
        }
        return this;
      case MAKE_IMMUTABLE:
        ((c_2) this.relatedContent_).a = false;
        this.labels_.f();
        return null;
      case NEW_BUILDER:
        return new ThickContentBuilder(DEFAULT_INSTANCE);
      case MERGE_FROM_STREAM:
        CodedInputStream input = (CodedInputStream) firstArg;
        ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) secondArg;
        boolean done = false;
        // Each known tag stores its field and loops again; the loop ends on tag 0 or when p
        // returns false.
        while (!done) {
          try {
            // A tag is (field number << 3) | wire type; 0 marks the end of input.
            int tag = input.m();
            if (tag != 0) {
              // 10 = (1 << 3) | 2. A vanilla payload already held is merged with the new one
              // through its builder; any other payload, experimental included, is replaced.
              if (tag == 10) {
                VanillaPayloadBuilder vanillaPayloadBuilder;
                if (this.payloadCase_ == 1) {
                  vanillaPayloadBuilder = (VanillaPayloadBuilder) ((VanillaPayload) this.payload_).m();
                } else {
                  vanillaPayloadBuilder = null;
                }
                this.payload_ = input.d(VanillaPayload.DEFAULT_INSTANCE.f(), extensionRegistry);
                if (vanillaPayloadBuilder != null) {
                  vanillaPayloadBuilder.j((VanillaPayload) this.payload_);
                  this.payload_ = vanillaPayloadBuilder.h();
                }
                // Set only after a successful parse, so a failed read leaves payload_ and the case
                // unchanged.
                this.payloadCase_ = 1;
                continue;
              }
              // 18 = (2 << 3) | 2. Example: field 1 then field 2 ends with payloadCase_ 2 and the
              // vanilla payload dropped, while field 2 twice merges both into one.
              if (tag == 18) {
                ExperimentalPayloadBuilder experimentalPayloadBuilder;
                if (this.payloadCase_ == 2) {
                  experimentalPayloadBuilder = (ExperimentalPayloadBuilder) ((ExperimentalPayload) this.payload_).m();
                } else {
                  experimentalPayloadBuilder = null;
                }
                this.payload_ = input.d(ExperimentalPayload.DEFAULT_INSTANCE.f(), extensionRegistry);
                if (experimentalPayloadBuilder != null) {
                  experimentalPayloadBuilder.j((ExperimentalPayload) this.payload_);
                  this.payload_ = experimentalPayloadBuilder.h();
                }
                this.payloadCase_ = 2;
                continue;
              }
              // 26 and 34 are fields 3 and 4; a repeat merges into the message read earlier, like
              // the payloads.
              if (tag == 26) {
                PriorityBuilder priorityBuilder = null;
                if (this.priority_ != null) {
                  priorityBuilder = (PriorityBuilder) this.priority_.m();
                }
                this.priority_ = (Priority2) input.d(Priority2.DEFAULT_INSTANCE.f(), extensionRegistry);
                if (priorityBuilder != null) {
                  priorityBuilder.j(this.priority_);
                  this.priority_ = (Priority2) priorityBuilder.h();
                }
                continue;
              }
              if (tag == 34) {
                TriggerBuilder triggerBuilder = null;
                if (this.trigger_ != null) {
                  triggerBuilder = (TriggerBuilder) this.trigger_.m();
                }
                this.trigger_ = (Trigger) input.d(Trigger.DEFAULT_INSTANCE.f(), extensionRegistry);
                if (triggerBuilder != null) {
                  triggerBuilder.j(this.trigger_);
                  this.trigger_ = (Trigger) triggerBuilder.h();
                }
                continue;
              }
              // 42 = (5 << 3) | 2: each record appends one ContentItem, so list order follows wire
              // order.
              if (tag == 42) {
                // A false flag a, as MAKE_IMMUTABLE leaves it, makes the list be replaced by the
                // result of GeneratedMessageLite.l before the add.
                if (!((c_2) this.relatedContent_).a) {
                  this.relatedContent_ = GeneratedMessageLite.l(this.relatedContent_);
                }
                ((c_2) this.relatedContent_).add((ContentItem) input.d(ContentItem.DEFAULT_INSTANCE.f(), extensionRegistry));
                continue;
              }
              // 56 = (7 << 3) | 0; any non-zero varint reads as true.
              if (tag == 56) {
                this.active_ = input.i() != 0L;
                continue;
              }
              // 66 = (8 << 3) | 2: one label entry per record, added through DEFAULT_ENTRY.c.
              if (tag == 66) {
                if (!this.labels_.e()) {
                  this.labels_ = this.labels_.g();
                }
                StringMapDefaults.DEFAULT_ENTRY.c(this.labels_, input, extensionRegistry);
                continue;
              }
              // Other tags reach here, such as fields 3 and 4 sent as varints or any field 6.
              if (!input.p(tag)) {
                done = true;
              }
              continue;
            }
            done = true;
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
        break;
      case GET_DEFAULT_INSTANCE:
        break;
      case GET_PARSER:
        // Checked again under the class lock, so concurrent first calls still create the PARSER
        // once.
        if (PARSER == null) {
          synchronized (ThickContent.class) {
            if (PARSER == null) {
              PARSER = new m_2(DEFAULT_INSTANCE);
            }
          }
        }
        return PARSER;
      default:
        throw new UnsupportedOperationException();
    }
    // Reached by MERGE_FROM_STREAM and GET_DEFAULT_INSTANCE, which break out of the switch; other
    // cases return or throw inside it.
    return DEFAULT_INSTANCE;
  }
}
