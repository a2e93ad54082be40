package welbefen.viewModels.uxt

import welbefen.viewModels.BaseViewModelsHolder

/**
 * Holds the UXT view models: the stored UXT files (UxtNewEntity, whose status UxtStorageRoom
 * changes as a file is queued, uploaded or deleted) and their upload history.
 */
object UxtViewModels : BaseViewModelsHolder() {

    @JvmField
    val newViewModel = UxtNewViewModel()

    @JvmField
    val historyViewModel = UxtUploadHistoryViewModel()
}
