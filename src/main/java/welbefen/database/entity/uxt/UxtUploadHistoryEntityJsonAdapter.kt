/*
 * Moshi adapter for one upload history row. fromJson goes through the object key by key, matching
 * each name against options by index, and holds the five values in nullable locals. Only after
 * endObject does it build the entity, and it throws if a required key never appeared. toJson
 * writes the five keys in a fixed order, and the two optional ones are written even when null.
 */
package welbefen.database.entity.uxt

import com.bratenor.net.TWfHttpResult
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util as JsonAdapterUtil
import welbefen.database.enums.UxtProcessedStatus

/**
 * Writes and reads an upload history row as one JSON object with all five keys; the enums go by
 * name. filename, status and timestamp are required on read.
 */
class UxtUploadHistoryEntityJsonAdapter(moshi: Moshi) : JsonAdapter<UxtUploadHistoryEntity>() {
    /**
     * The order of these names gives the indexes 0 to 4 that fromJson's when branches on;
     * reordering them would send values into the wrong local.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("filename", "status", "timestamp", "tWfHttpResult", "errorMessage")
    /**
     * Used for both filename and errorMessage.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "filename")
    private val statusAdapter: JsonAdapter<UxtProcessedStatus?> =
        moshi.adapter(UxtProcessedStatus::class.java, emptySet(), "status")
    /**
     * A primitive long adapter; its result still passes through the elvis check below.
     */
    private val longAdapter: JsonAdapter<Long> =
        moshi.adapter(Long::class.javaPrimitiveType!!, emptySet(), "timestamp")
    private val httpResultAdapter: JsonAdapter<TWfHttpResult?> =
        moshi.adapter(TWfHttpResult::class.java, emptySet(), "tWfHttpResult")

    override fun fromJson(reader: JsonReader): UxtUploadHistoryEntity {
        var filename: String? = null
        var status: UxtProcessedStatus? = null
        var timestamp: Long? = null
        var httpResult: TWfHttpResult? = null
        var errorMessage: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // An explicit JSON null for a required key fails here with unexpectedNull, while
                // an absent key fails only after the object ends, with missingProperty.
                0 -> filename = stringAdapter.fromJson(reader)
                    ?: throw JsonAdapterUtil.unexpectedNull("filename", "filename", reader)
                1 -> status = statusAdapter.fromJson(reader)
                    ?: throw JsonAdapterUtil.unexpectedNull("status", "status", reader)
                2 -> timestamp = longAdapter.fromJson(reader)
                    ?: throw JsonAdapterUtil.unexpectedNull("timestamp", "timestamp", reader)
                // The optional keys accept null and stay null when absent.
                3 -> httpResult = httpResultAdapter.fromJson(reader)
                4 -> errorMessage = stringAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        return UxtUploadHistoryEntity(
            filename ?: throw JsonAdapterUtil.missingProperty("filename", "filename", reader),
            status ?: throw JsonAdapterUtil.missingProperty("status", "status", reader),
            timestamp ?: throw JsonAdapterUtil.missingProperty("timestamp", "timestamp", reader),
            httpResult,
            errorMessage
        )
    }

    override fun toJson(writer: JsonWriter, value: UxtUploadHistoryEntity?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("filename")
        stringAdapter.toJson(writer, value.filename)
        writer.name("status")
        statusAdapter.toJson(writer, value.status)
        writer.name("timestamp")
        longAdapter.toJson(writer, value.timestamp)
        writer.name("tWfHttpResult")
        httpResultAdapter.toJson(writer, value.tWfHttpResult)
        writer.name("errorMessage")
        stringAdapter.toJson(writer, value.errorMessage)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(UxtUploadHistoryEntity)"
}
