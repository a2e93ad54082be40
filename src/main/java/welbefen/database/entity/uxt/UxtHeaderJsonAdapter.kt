/*
 * Converts UxtHeader to and from a flat JSON object with abbreviated keys, using Moshi. The
 * constructor builds a key table and one shared adapter per value type. fromJson matches each
 * incoming key against that table, reads its value through that type's adapter, and builds the
 * header only after the object is closed. toJson writes all 17 keys in table order. When a
 * property is added, the table order, the when branches and the writer sequence must be kept
 * aligned.
 */
package welbefen.database.entity.uxt

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * Every delegate adapter is looked up in the constructor, so fromJson and toJson only reuse the
 * stored fields.
 */
class UxtHeaderJsonAdapter(
    moshi: Moshi
) : JsonAdapter<UxtHeader>() {
    /**
     * This is the key table for selectName: position n here is case n in fromJson, so reordering
     * it without renumbering the branches would put values into the wrong properties.
     */
    @kotlin.jvm.JvmField
    val options: JsonReader.Options = JsonReader.Options.of("ver", "sTmp", "eTmp", "ueid",
        "cnc", "pBF", "vHsh", "mHsh", "osHsh", "s5G", "os", "hcHsh", "nTyp", "sSet", "cPLoc",
        "plMin", "simO")

    /**
     * Shared by every Int property; the name passed in is just the first property that uses it.
     */
    @kotlin.jvm.JvmField
    val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "version")

    /**
     * Reads and writes all three Long properties, both timestamps and permsBitFlag.
     */
    @kotlin.jvm.JvmField
    val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "startTimestamp")

    @kotlin.jvm.JvmField
    val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(), "isDeviceSupports5G")

    /**
     * Serves the five Byte properties. Moshi writes a byte as its unsigned value and accepts 0 to
     * 255 as well as negatives, so an os of -1 is written as 255 and read back as -1.
     */
    @kotlin.jvm.JvmField
    val byteAdapter: JsonAdapter<Byte> = moshi.adapter(Byte::class.java, emptySet(), "os")

    /**
     * Used only for simOperatorId; a JSON null there is rejected rather than read as an empty
     * string.
     */
    @kotlin.jvm.JvmField
    val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "simOperatorId")

    override fun toString(): String = "GeneratedJsonAdapter(UxtHeader)"

    override fun fromJson(reader: JsonReader): UxtHeader {
        // A null local means "not seen yet"; a key that appears more than once keeps its last
        // value.
        var version: Int? = null
        var startTimestamp: Long? = null
        var endTimestamp: Long? = null
        var ueid: Int? = null
        var cnc: Int? = null
        var permsBitFlag: Long? = null
        var vendorHash: Int? = null
        var modelHash: Int? = null
        var osVersionHash: Int? = null
        var isDeviceSupports5G: Boolean? = null
        var os: Byte? = null
        var homeCarriedHash: Int? = null
        var networksType: Byte? = null
        var appsSessionsSettings: Byte? = null
        var collectPreciseLocations: Byte? = null
        var preciseLocationMinAccuracy: Byte? = null
        var simOperatorId: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the key's index in options, or -1 for a key the table lacks.
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are consumed together with their whole value, including nested
                    // objects, so extra fields are ignored instead of failing the read.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A present key holding JSON null fails here with unexpectedNull, which names
                    // both the property and the key; the same check guards every branch below.
                    version = intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("version", "ver", reader)
                }
                1 -> {
                    startTimestamp = longAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("startTimestamp", "sTmp", reader)
                }
                2 -> {
                    endTimestamp = longAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("endTimestamp", "eTmp", reader)
                }
                3 -> {
                    ueid = intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("ueid", "ueid", reader)
                }
                4 -> {
                    cnc = intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("cnc", "cnc", reader)
                }
                5 -> {
                    permsBitFlag = longAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("permsBitFlag", "pBF", reader)
                }
                6 -> {
                    vendorHash = intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("vendorHash", "vHsh", reader)
                }
                7 -> {
                    modelHash = intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("modelHash", "mHsh", reader)
                }
                8 -> {
                    osVersionHash = intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("osVersionHash", "osHsh", reader)
                }
                9 -> {
                    // The boolean adapter accepts only JSON true or false; a number or string
                    // under s5G throws.
                    isDeviceSupports5G = booleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("isDeviceSupports5G", "s5G", reader)
                }
                10 -> {
                    os = byteAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("os", "os", reader)
                }
                11 -> {
                    homeCarriedHash = intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("homeCarriedHash", "hcHsh", reader)
                }
                12 -> {
                    networksType = byteAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("networksType", "nTyp", reader)
                }
                13 -> {
                    appsSessionsSettings = byteAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("appsSessionsSettings", "sSet", reader)
                }
                14 -> {
                    collectPreciseLocations = byteAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("collectPreciseLocations", "cPLoc", reader)
                }
                15 -> {
                    preciseLocationMinAccuracy = byteAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("preciseLocationMinAccuracy", "plMin", reader)
                }
                16 -> {
                    simOperatorId = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("simOperatorId", "simO", reader)
                }
            }
        }
        // The object is closed first, so a missing-property error is raised only after the whole
        // object has been consumed.
        reader.endObject()
        // Any key never seen leaves its local null, and missingProperty throws for the first such
        // property in constructor order. For example, an object lacking only plMin and simO
        // reports preciseLocationMinAccuracy.
        return UxtHeader(
            version = version ?: throw Util.missingProperty("version", "ver", reader),
            startTimestamp = startTimestamp ?: throw Util.missingProperty("startTimestamp", "sTmp", reader),
            endTimestamp = endTimestamp ?: throw Util.missingProperty("endTimestamp", "eTmp", reader),
            ueid = ueid ?: throw Util.missingProperty("ueid", "ueid", reader),
            cnc = cnc ?: throw Util.missingProperty("cnc", "cnc", reader),
            permsBitFlag = permsBitFlag ?: throw Util.missingProperty("permsBitFlag", "pBF", reader),
            vendorHash = vendorHash ?: throw Util.missingProperty("vendorHash", "vHsh", reader),
            modelHash = modelHash ?: throw Util.missingProperty("modelHash", "mHsh", reader),
            osVersionHash = osVersionHash ?: throw Util.missingProperty("osVersionHash", "osHsh", reader),
            isDeviceSupports5G = isDeviceSupports5G ?: throw Util.missingProperty("isDeviceSupports5G", "s5G", reader),
            os = os ?: throw Util.missingProperty("os", "os", reader),
            homeCarriedHash = homeCarriedHash ?: throw Util.missingProperty("homeCarriedHash", "hcHsh", reader),
            networksType = networksType ?: throw Util.missingProperty("networksType", "nTyp", reader),
            appsSessionsSettings = appsSessionsSettings ?: throw Util.missingProperty("appsSessionsSettings", "sSet", reader),
            collectPreciseLocations = collectPreciseLocations ?: throw Util.missingProperty("collectPreciseLocations", "cPLoc", reader),
            preciseLocationMinAccuracy = preciseLocationMinAccuracy ?: throw Util.missingProperty("preciseLocationMinAccuracy", "plMin", reader),
            simOperatorId = simOperatorId ?: throw Util.missingProperty("simOperatorId", "simO", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: UxtHeader?) {
        // Null is refused rather than written as JSON null; callers that may pass null must use
        // the nullSafe() wrapper.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Keys are written in options order, but fromJson accepts them in any order, so the output
        // order carries no meaning for reading.
        writer.beginObject()
        writer.name("ver")
        intAdapter.toJson(writer, value_.version)
        writer.name("sTmp")
        longAdapter.toJson(writer, value_.startTimestamp)
        writer.name("eTmp")
        longAdapter.toJson(writer, value_.endTimestamp)
        writer.name("ueid")
        intAdapter.toJson(writer, value_.ueid)
        writer.name("cnc")
        intAdapter.toJson(writer, value_.cnc)
        writer.name("pBF")
        longAdapter.toJson(writer, value_.permsBitFlag)
        writer.name("vHsh")
        intAdapter.toJson(writer, value_.vendorHash)
        writer.name("mHsh")
        intAdapter.toJson(writer, value_.modelHash)
        writer.name("osHsh")
        intAdapter.toJson(writer, value_.osVersionHash)
        writer.name("s5G")
        booleanAdapter.toJson(writer, value_.isDeviceSupports5G)
        writer.name("os")
        byteAdapter.toJson(writer, value_.os)
        writer.name("hcHsh")
        intAdapter.toJson(writer, value_.homeCarriedHash)
        writer.name("nTyp")
        byteAdapter.toJson(writer, value_.networksType)
        writer.name("sSet")
        byteAdapter.toJson(writer, value_.appsSessionsSettings)
        writer.name("cPLoc")
        byteAdapter.toJson(writer, value_.collectPreciseLocations)
        writer.name("plMin")
        byteAdapter.toJson(writer, value_.preciseLocationMinAccuracy)
        writer.name("simO")
        stringAdapter.toJson(writer, value_.simOperatorId)
        // Values go through the same shared adapters used for reading, so a written header reads
        // back as an equal data-class instance.
        writer.endObject()
    }
}
