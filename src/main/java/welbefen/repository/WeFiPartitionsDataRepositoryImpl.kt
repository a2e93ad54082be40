package welbefen.repository

import dao.SuggestionDao
import datamodule.getDataModuleInstance
import repository.RenewalAction

class WeFiPartitionsDataRepositoryImpl:RenewalAction() {

    companion object {

        /**
         * Default lazy is synchronized, so all threads share one instance.
         */
        private val lazyInstance = lazy { WeFiPartitionsDataRepositoryImpl() }

        @JvmStatic
        fun getInstance() = lazyInstance.value

    }



    /**
     * Looked up on each access, not stored.
     */
    override val dao: SuggestionDao
        get() = getDataModuleInstance().databaseInstance.weFiPartitionsDataDao

}
