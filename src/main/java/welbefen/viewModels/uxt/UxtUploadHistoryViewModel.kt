package welbefen.viewModels.uxt

import com.bratenor.net.TWfHttpResult
import welbefen.database.entity.uxt.UxtUploadHistoryEntity
import welbefen.database.enums.UxtProcessedStatus
import welbefen.viewModels.BaseViewModel

/**
 * Holds the upload history of the UXT files, one row per status change.
 */
open class UxtUploadHistoryViewModel : BaseViewModel<UxtUploadHistoryEntity>() {

    final override fun createEmptyEntity(): UxtUploadHistoryEntity {
        return UxtUploadHistoryEntity("", UxtProcessedStatus.WAITING, 0L, TWfHttpResult.WF_HTTP_UNSET, "")
    }
}
