/*
 * Binds RenewalAction to the data module's partition DAO, exposed as one lazily built shared
 * instance.
 */
package welbefen.repository

import bl.PartitionDao
import datamodule.getDataModuleInstance
import repository.RenewalAction

class WeFiPartitionsDataRepositoryImpl:RenewalAction() {

    companion object {

        private val lazyInstance = lazy { WeFiPartitionsDataRepositoryImpl() }

        @JvmStatic
        fun getInstance() = lazyInstance.value

    }



    /**
     * Looked up again on each access, not stored.
     */
    override val dao: PartitionDao
        get() = getDataModuleInstance().databaseInstance.weFiPartitionsDataDao

}
