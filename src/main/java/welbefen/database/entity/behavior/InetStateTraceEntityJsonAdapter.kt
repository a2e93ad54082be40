/*
 * Converts InetStateTraceEntity objects to and from JSON objects with the fields id, ssid,
 * className, methodName and line, using Moshi's Long and String adapters for the values. While
 * reading, a bit mask records whether id was present. If it was, the entity's constructor is
 * called directly; if not, a cached reflective constructor receives the mask so the class supplies
 * its default id. Writing emits all five fields in a fixed order.
 */
package welbefen.database.entity.behavior

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor
import com.squareup.moshi.internal.Util

internal class InetStateTraceEntityJsonAdapter(
  moshi: Moshi
) : JsonAdapter<InetStateTraceEntity>() {
  /**
   * Option indices 0 to 4 match the branches of the when in fromJson, and selectName returns -1
   * for any other name.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "ssid", "className",
      "methodName", "line")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java,
      emptySet(), "id")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "ssid")

  /**
   * Looked up on the first read that lacks id and reused after that; two threads racing here may
   * each look it up and store it.
   */
  @Volatile
  private var constructorRef: Constructor<InetStateTraceEntity>? = null

  /**
   * The 42-character capacity equals the length of the fixed result.
   */
  override fun toString(): String = buildString(42) {
      append("GeneratedJsonAdapter(").append("InetStateTraceEntity").append(')')
  }

  override fun fromJson(reader: JsonReader): InetStateTraceEntity {
    var id: Long? = 0
    var ssid: String? = null
    var className: String? = null
    var methodName: String? = null
    var line: String? = null
    // Bit 0 set means id was absent; reading id clears it, which leaves -2.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // A JSON null for any field throws unexpectedNull rather than falling back to a default.
          id = longAdapter.fromJson(reader)
          if (id == null) {
            throw Util.unexpectedNull("id", "id", reader)
          }
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> ssid = stringAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("ssid", "ssid", reader)
        2 -> className = stringAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("className", "className", reader)
        3 -> methodName = stringAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("methodName", "methodName", reader)
        4 -> line = stringAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("line", "line", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // For example, an object with id 5 leaves mask0 at -2 and takes this branch, while one without
    // id keeps -1 and goes to the reflective path.
    if (mask0 == 0xfffffffe.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return InetStateTraceEntity(
          ssid = ssid ?: throw Util.missingProperty("ssid", "ssid", reader),
          className = className ?: throw Util.missingProperty("className", "className", reader),
          methodName = methodName ?: throw Util.missingProperty("methodName", "methodName", reader),
          line = line ?: throw Util.missingProperty("line", "line", reader),
          id = id!!
      )
    }
    // Reflectively invoke the synthetic defaults constructor
    val localConstructor: Constructor<InetStateTraceEntity> = this.constructorRef ?:
        InetStateTraceEntity::class.java.getDeclaredConstructor(Long::class.javaPrimitiveType,
        String::class.java, String::class.java, String::class.java, String::class.java,
        Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
    // The initial id value 0 is passed here, but because bit 0 of mask0 is set, the constructor
    // uses its own default instead.
    return localConstructor.newInstance(
        id,
        ssid ?: throw Util.missingProperty("ssid", "ssid", reader),
        className ?: throw Util.missingProperty("className", "className", reader),
        methodName ?: throw Util.missingProperty("methodName", "methodName", reader),
        line ?: throw Util.missingProperty("line", "line", reader),
        mask0,
        /* DefaultConstructorMarker */ null
    )
  }

  override fun toJson(writer: JsonWriter, value: InetStateTraceEntity?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    longAdapter.toJson(writer, value.id)
    writer.name("ssid")
    stringAdapter.toJson(writer, value.ssid)
    writer.name("className")
    stringAdapter.toJson(writer, value.className)
    writer.name("methodName")
    stringAdapter.toJson(writer, value.methodName)
    writer.name("line")
    stringAdapter.toJson(writer, value.line)
    writer.endObject()
  }
}
