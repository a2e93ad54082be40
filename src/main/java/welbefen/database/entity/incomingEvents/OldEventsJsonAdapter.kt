/*
 * Converts OldEvents to and from JSON objects for Moshi. Writing emits all eight properties in a
 * fixed order through per-type delegate adapters built in init. Reading matches each name against
 * a prebuilt options list, keeps each value in a local, and records which defaulted parameters
 * appeared in a bit mask. It then either calls the constructor directly or, when some defaulted
 * values are missing, calls Kotlin's synthetic defaults constructor, found by reflection and
 * cached in constructorRef.
 */
package welbefen.database.entity.incomingEvents

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class OldEventsJsonAdapter(moshi: Moshi) : JsonAdapter<OldEvents>() {
    /**
     * Cached after the first reflective lookup so later reads reuse it; volatile makes the stored
     * value visible to other threads.
     */
    @Volatile
    private var constructorRef: Constructor<OldEvents>? = null
    private val options: JsonReader.Options
    private val longAdapter: JsonAdapter<Long>
    private val nullableStringAdapter: JsonAdapter<String?>
    private val stringAdapter: JsonAdapter<String>
    private val booleanAdapter: JsonAdapter<Boolean>

    override fun toJson(writer: JsonWriter, value: OldEvents?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        longAdapter.toJson(writer, value.id)
        writer.name("timestamp")
        longAdapter.toJson(writer, value.timestamp)
        writer.name("source")
        stringAdapter.toJson(writer, value.source)
        writer.name("state")
        stringAdapter.toJson(writer, value.state)
        writer.name("oldState")
        nullableStringAdapter.toJson(writer, value.oldState)
        writer.name("ssid")
        nullableStringAdapter.toJson(writer, value.ssid)
        writer.name("startIgnoreStatus")
        booleanAdapter.toJson(writer, value.startIgnoreStatus)
        writer.name("endIgnoreStatus")
        booleanAdapter.toJson(writer, value.endIgnoreStatus)
        writer.endObject()
    }

    override fun fromJson(reader: JsonReader): OldEvents {
        // id and both flags start at their declared defaults, so the direct-constructor branch can
        // cast them without a null check.
        var id: Long? = 0L
        var startIgnoreStatus: Boolean? = false
        reader.beginObject()
        // Each cleared bit marks a parameter with a default value that was present in the JSON
        var mask = -1
        var endIgnoreStatus: Boolean? = startIgnoreStatus
        var timestamp: Long? = null
        var source: String? = null
        var state: String? = null
        var oldState: String? = null
        var ssid: String? = null
        while (reader.hasNext()) {
            // selectName returns the name's index in options, so these case numbers must follow
            // the order given in init; -1 means an unknown name, whose name and value are both
            // skipped.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                    // Bit positions follow constructor parameter positions: id is parameter 0, so
                    // bit 0x1; oldState through endIgnoreStatus are parameters 4 to 7, so bits
                    // 0x10 to 0x80.
                    mask = mask and 0x1.inv()
                }
                1 -> {
                    // Required fields clear no bit: an explicit null throws unexpectedNull here,
                    // and absence is caught after the loop by missingProperty.
                    timestamp = longAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("timestamp", "timestamp", reader)
                }
                2 -> {
                    source = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("source", "source", reader)
                }
                3 -> {
                    state = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("state", "state", reader)
                }
                4 -> {
                    // oldState and ssid accept JSON null, which is stored as null but still counts
                    // as present.
                    oldState = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0x10.inv()
                }
                5 -> {
                    ssid = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0x20.inv()
                }
                6 -> {
                    startIgnoreStatus = booleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("startIgnoreStatus", "startIgnoreStatus", reader)
                    mask = mask and 0x40.inv()
                }
                7 -> {
                    endIgnoreStatus = booleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("endIgnoreStatus", "endIgnoreStatus", reader)
                    mask = mask and 0x80.inv()
                }
            }
        }
        reader.endObject()
        // All parameters with default values were present, so the constructor can be called directly
        if (mask == -242) {
            return OldEvents(
                id = id as Long,
                timestamp = timestamp ?: throw Util.missingProperty("timestamp", "timestamp", reader),
                source = source ?: throw Util.missingProperty("source", "source", reader),
                state = state ?: throw Util.missingProperty("state", "state", reader),
                oldState = oldState,
                ssid = ssid,
                startIgnoreStatus = startIgnoreStatus as Boolean,
                endIgnoreStatus = endIgnoreStatus as Boolean
            )
        }
        // Otherwise the synthetic defaults constructor fills in the missing values
        val localConstructor: Constructor<OldEvents> = this.constructorRef
            ?: OldEvents::class.java.getDeclaredConstructor(
                Long::class.javaPrimitiveType,
                Long::class.javaPrimitiveType,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                Boolean::class.javaPrimitiveType,
                Boolean::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
        // Set bits in mask tell the synthetic constructor to use defaults, such as false for
        // absent flags; the bits for timestamp, source and state also remain set, but those
        // parameters have no default. The final null fills the marker parameter.
        return localConstructor.newInstance(
            id,
            timestamp ?: throw Util.missingProperty("timestamp", "timestamp", reader),
            source ?: throw Util.missingProperty("source", "source", reader),
            state ?: throw Util.missingProperty("state", "state", reader),
            oldState,
            ssid,
            startIgnoreStatus,
            endIgnoreStatus,
            mask,
            null
        )
    }

    init {
        this.options = JsonReader.Options.of(
            "id",
            "timestamp",
            "source",
            "state",
            "oldState",
            "ssid",
            "startIgnoreStatus",
            "endIgnoreStatus"
        )
        // One Long adapter serves both id and timestamp, and one Boolean adapter serves both
        // flags; the last argument names the property each adapter is requested for.
        this.longAdapter = moshi.adapter(Long::class.java, emptySet(), "id")
        this.stringAdapter = moshi.adapter(String::class.java, emptySet(), "source")
        this.nullableStringAdapter = moshi.adapter(String::class.java, emptySet(), "oldState")
        this.booleanAdapter = moshi.adapter(Boolean::class.java, emptySet(), "startIgnoreStatus")
    }

    /**
     * The builder's capacity of 31 equals the length of the returned text.
     */
    override fun toString(): String = StringBuilder(31).append("GeneratedJsonAdapter(OldEvents)").toString()
}
