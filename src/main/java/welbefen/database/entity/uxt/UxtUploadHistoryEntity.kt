package welbefen.database.entity.uxt

import com.bratenor.net.TWfHttpResult
import com.squareup.moshi.JsonClass
import welbefen.database.entity.WeFiBaseEntity
import welbefen.database.enums.UxtProcessedStatus

/**
 * One step in a UXT file's upload history: the file's normalized name, the status it reached and
 * when, with the HTTP result and error text of that step. Rows are only added, never changed.
 * ServerDataProvider hands them out as JSON through UxtUploadHistoryEntityJsonAdapter.
 */
@JsonClass(generateAdapter = true)
data class UxtUploadHistoryEntity(
    val filename: String,
    val status: UxtProcessedStatus,
    val timestamp: Long,
    val tWfHttpResult: TWfHttpResult?,
    val errorMessage: String?,
) : WeFiBaseEntity()
