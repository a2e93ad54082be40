/*
 * Loads the renewal form with the token that sessionStore holds, then copies id, validity and
 * checkList from the response data into a LifelineRenewalForm.
 */
package data.repository

import bd.AppStorage
import data.network.NetworkDataSource
import ie.l_2
import jd.LifelineRenewalForm
import ld.LifelineRenewalRepository
import tc.SessionHolder

class LifelineRenewalDataRepository(
    private val networkDataSource: NetworkDataSource,
    sessionHolder: SessionHolder,
    private val sessionStore: AppStorage
): LifelineRenewalRepository {

    override fun getLifelineRenewalForm(): l_2<LifelineRenewalForm> {
        // This request uses a dedicated NetworkDataSource method that takes the token, not execute
        // with an api object.
        return networkDataSource.getLifelineRenewalForm(sessionStore.token())
            .map {
                val data = it.data()
                LifelineRenewalForm(
                    id = data.id(),
                    validity = data.validity(),
                    checkList = data.checkList()
                )
            }
    }
}
