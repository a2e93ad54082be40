/*
 * Converts Partitions to and from JSON with Moshi, reading the partitions and json fields and
 * writing both back. While reading, a bit mask records whether json was seen. If it was missing,
 * json falls back to its Kotlin default through the synthetic default-argument constructor, which
 * is looked up once by reflection and then cached.
 */
package com.bratenor.engine.profiles.partitions

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class PartitionsJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Partitions>() {
  private val mutableListOfPartitionAdapter: JsonAdapter<MutableList<Partition>> =
      moshi.adapter(Types.newParameterizedType(MutableList::class.java,
      Partition::class.java), emptySet(), "partitions")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "json")

  private val options: JsonReader.Options = JsonReader.Options.of("partitions", "json")

  @Volatile
  private var constructorRef: Constructor<Partitions>? = null

  public override fun toString(): String = "GeneratedJsonAdapter(Partitions)"

  public override fun fromJson(reader: JsonReader): Partitions {
    var partitions: MutableList<Partition>? = null
    var json: String? = null
    // Each set bit marks a parameter left to its default. Reading json clears bit 1 (value 2),
    // which gives 0xfffffffd.
    var _mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit null in either field throws unexpectedNull, while a missing partitions field
        // throws missingProperty when the object is constructed.
        0 -> partitions = mutableListOfPartitionAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("partitions", "partitions", reader)
        1 -> {
          json = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("json", "json", reader)
          _mask0 = _mask0 and 0xfffffffd.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A mask with only bit 1 cleared means json was read, so the primary constructor is called
    // directly. For {"partitions":[]} the mask stays -1, and the reflective path lets json take
    // its default.
    return if (_mask0 == 0xfffffffd.toInt()) {
      Partitions(
        partitions = partitions ?: throw Util.missingProperty("partitions", "partitions", reader),
        json = json as String
      )
    } else {
      // The trailing null fills the marker parameter of the synthetic constructor. The cache is
      // volatile, and a race only means the constructor is looked up twice.
      val localConstructor: Constructor<Partitions> = this.constructorRef ?:
          Partitions::class.java.getDeclaredConstructor(MutableList::class.java, String::class.java,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
              this.constructorRef = it }
      localConstructor.newInstance(
          partitions ?: throw Util.missingProperty("partitions", "partitions", reader),
          json,
          _mask0,
          null
      )
    }
  }

  /**
   * Both fields are always written, so reading this output back takes the direct constructor path.
   */
  public override fun toJson(writer: JsonWriter, value_: Partitions?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("partitions")
    mutableListOfPartitionAdapter.toJson(writer, value_.partitions)
    writer.name("json")
    stringAdapter.toJson(writer, value_.json)
    writer.endObject()
  }
}
