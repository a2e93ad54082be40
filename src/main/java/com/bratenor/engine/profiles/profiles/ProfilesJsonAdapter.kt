/*
 * Reads and writes Profiles as a JSON object with the keys passpoint, open, wpaPsk and
 * wpaEnterprise, and hands each value to a list adapter taken from the supplied Moshi. Reading
 * records in a bit mask which keys appeared. When any key is absent, it calls the Kotlin
 * default-arguments constructor through reflection, so the missing lists get their declared empty
 * defaults. Writing emits all four keys in the same fixed order.
 */
package com.bratenor.engine.profiles.profiles

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import com.bratenor.test8021x.C8021xAP
import com.bratenor.engine.profiles.accesspoints.OpenAP
import com.bratenor.engine.profiles.accesspoints.PasspointAP
import com.bratenor.engine.profiles.accesspoints.ProtectedAP
import java.lang.reflect.Constructor

public class ProfilesJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<Profiles>() {
  /**
   * The position of each name in this list is what selectName returns, so cases 0 to 3 below
   * depend on this order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("passpoint", "open", "wpaPsk",
      "wpaEnterprise")

  private val mutableListOfPasspointAPAdapter: JsonAdapter<MutableList<PasspointAP>> =
      moshi.adapter(Types.newParameterizedType(MutableList::class.java, PasspointAP::class.java),
      emptySet(), "passpointAPS")

  private val mutableListOfOpenAPAdapter: JsonAdapter<MutableList<OpenAP>> =
      moshi.adapter(Types.newParameterizedType(MutableList::class.java, OpenAP::class.java),
      emptySet(), "openAPS")

  private val mutableListOfProtectedAPAdapter: JsonAdapter<MutableList<ProtectedAP>> =
      moshi.adapter(Types.newParameterizedType(MutableList::class.java, ProtectedAP::class.java),
      emptySet(), "protectedAPS")

  private val mutableListOfC8021xAPAdapter: JsonAdapter<MutableList<C8021xAP>> =
      moshi.adapter(Types.newParameterizedType(MutableList::class.java, C8021xAP::class.java),
      emptySet(), "c8021xAPS")

  @Volatile
  private var constructorRef: Constructor<Profiles>? = null

  override fun toString(): String = "GeneratedJsonAdapter(Profiles)"

  public override fun fromJson(reader: JsonReader): Profiles {
    var passpointAPS: MutableList<PasspointAP>? = null
    var openAPS: MutableList<OpenAP>? = null
    var protectedAPS: MutableList<ProtectedAP>? = null
    var c8021xAPS: MutableList<C8021xAP>? = null
    // Starts with every bit set; each key read clears its own bit (passpoint 1, open 2, wpaPsk 4,
    // wpaEnterprise 8), and a bit still set means that parameter takes its default.
    var mask: Int = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // An explicit JSON null for a key throws JsonDataException instead of falling back to
          // the default, and a repeated key overwrites the earlier list.
          passpointAPS = mutableListOfPasspointAPAdapter.fromJson(reader) ?: throw Util.unexpectedNull("passpointAPS", "passpoint", reader)
          mask = mask and (1.inv())
        }
        1 -> {
          openAPS = mutableListOfOpenAPAdapter.fromJson(reader) ?: throw Util.unexpectedNull("openAPS", "open", reader)
          mask = mask and (2.inv())
        }
        2 -> {
          protectedAPS = mutableListOfProtectedAPAdapter.fromJson(reader) ?: throw Util.unexpectedNull("protectedAPS", "wpaPsk", reader)
          mask = mask and (4.inv())
        }
        3 -> {
          c8021xAPS = mutableListOfC8021xAPAdapter.fromJson(reader) ?: throw Util.unexpectedNull("c8021xAPS", "wpaEnterprise", reader)
          mask = mask and (8.inv())
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // -16 is -1 with the four low bits cleared, meaning every key was seen and every local is
    // non-null, so the casts below hold.
    if (mask == -16) {
      // All properties were present, so the primary constructor can be called directly
      @Suppress("UNCHECKED_CAST")
      return Profiles(
          passpointAPS as MutableList<PasspointAP>,
          openAPS as MutableList<OpenAP>,
          protectedAPS as MutableList<ProtectedAP>,
          c8021xAPS as MutableList<C8021xAP>
      )
    }

    // Some properties were missing; use the synthetic default-arguments constructor
    val localConstructor: Constructor<Profiles> = this.constructorRef
        ?: Profiles::class.java.getDeclaredConstructor(
            MutableList::class.java,
            MutableList::class.java,
            MutableList::class.java,
            MutableList::class.java,
            Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER
        ).also { this.constructorRef = it }
    // Example: if only open is present, mask is -1 with bit 2 cleared, which is -3. Bits 1, 4 and
    // 8 stay set, so those three lists default to empty and the null locals passed for them are
    // ignored.
    return localConstructor.newInstance(
        passpointAPS,
        openAPS,
        protectedAPS,
        c8021xAPS,
        mask, // Set bits mark the parameters that take their default value
        null // DefaultConstructorMarker
    )
  }

  public override fun toJson(writer: JsonWriter, value_: Profiles?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Empty lists are still written, so a fresh Profiles gives
    // {"passpoint":[],"open":[],"wpaPsk":[],"wpaEnterprise":[]}.
    writer.beginObject()
    writer.name("passpoint")
    mutableListOfPasspointAPAdapter.toJson(writer, value_.passpointAPS)
    writer.name("open")
    mutableListOfOpenAPAdapter.toJson(writer, value_.openAPS)
    writer.name("wpaPsk")
    mutableListOfProtectedAPAdapter.toJson(writer, value_.protectedAPS)
    writer.name("wpaEnterprise")
    mutableListOfC8021xAPAdapter.toJson(writer, value_.c8021xAPS)
    writer.endObject()
  }
}
