/*
 * Updates the processing status of stored files and logs each change to an upload history.
 * changeStatus acts only when the saving mode is SAVE. It stamps every new-entity record whose
 * filename matches with the status, time, HTTP result and error message, then appends a history
 * entity through saveToHistory. Names pass through normalizeFilename at each step, so stored names
 * must already be in normalized form to match.
 */
package app.uxt

import android.util.Log
import behavior.report.BehaviorViewModels
import com.bratenor.net.TWfHttpResult
import welbefen.database.entity.uxt.UxtNewEntity
import welbefen.database.entity.uxt.UxtUploadHistoryEntity
import welbefen.database.enums.BehaviourSavingMode
import welbefen.database.enums.UxtProcessedStatus
import welbefen.viewModels.BaseViewModel
import welbefen.viewModels.uxt.UxtViewModels

object UxtStorageRoom {
    fun markStatus(fileName: String?, status: UxtProcessedStatus) {
        // A plain status change records an unset HTTP result and an empty error message.
        changeStatus(fileName, status, TWfHttpResult.WF_HTTP_UNSET, "")
    }

    fun changeStatus(
        filename: String?,
        newStatus: UxtProcessedStatus,
        tWfHttpResult: TWfHttpResult,
        errorMessage: String?
    ) {
        // In any other saving mode, no entity is changed and no history is written.
        if (BehaviorViewModels.behaviorSavingSettings.getFirstOrCreate().behaviourSavingMode == BehaviourSavingMode.SAVE) {
            val viewModel: BaseViewModel<*> = UxtViewModels.newViewModel
            val normalizedName = normalizeFilename(this, filename)
            val currentTimeMillis = System.currentTimeMillis()
            Log.d(viewModel.javaClass.simpleName, "changeStatus")
            // Every entity with the normalized name is updated, and nothing happens if none match.
            // The entities are changed in place.
            val matching = viewModel.getEntities()
                .filter { (it as UxtNewEntity).filename == normalizedName }
            for (entity in matching) {
                entity as UxtNewEntity
                entity.processed = newStatus
                entity.processedTime = currentTimeMillis
                entity.tWfHttpResult = tWfHttpResult
                entity.errorMessage = errorMessage
            }

            // History failures are logged and swallowed, so the entity updates above stand either
            // way.
            try {
                saveToHistory(
                    normalizeFilename(this, filename),
                    newStatus,
                    System.currentTimeMillis(),
                    tWfHttpResult,
                    errorMessage
                )
            } catch (e: Exception) {
                Log.e("UxtStorageRoom", "changeFileStatus error: ${e.message}")
            }
        }
    }

    fun saveToHistory(
        filename: String,
        status: UxtProcessedStatus,
        timestamp: Long,
        tWfHttpResult: TWfHttpResult,
        errorMessage: String?
    ) {
        try {
            UxtViewModels.historyViewModel.addEntity(
                UxtUploadHistoryEntity(
                    filename = normalizeFilename(this, filename),
                    status = status,
                    timestamp = timestamp,
                    tWfHttpResult = tWfHttpResult,
                    errorMessage = errorMessage
                )
            )
        } catch (e: Exception) {
            Log.e("UxtStorageRoom", "saveToHistoryFile error: ${e.message}")
        }
    }

    /**
     * Null becomes "". Names starting with "2023" are normalized and cut to 0..15.
     * All others are cut to 14..29. If normalizing or slicing throws, the raw name
     * is returned unchanged.
     */
    fun normalizeFilename(storageRoom: UxtStorageRoom, modernTimestamp: String?): String {
        // A 40-character name not starting with "2023" keeps characters 14..29, which is 16
        // characters. A non-"2023" name shorter than 30 characters throws inside slice and comes
        // back whole.
        try {
            return when {
                modernTimestamp == null -> ""
                modernTimestamp.startsWith("2023", false) ->
                    modernTimestamp.trim().slice(IntRange(0, 15))
                modernTimestamp.startsWith("2023", false) -> modernTimestamp.trim()
                else -> modernTimestamp.slice(IntRange(14, 29))
            }
        } catch (e: Exception) {
            return modernTimestamp ?: ""
        }
    }
}
