/*
 * Discards the update response and signals success with a Completable that is already complete.
 */
package data.repository

import data.network.api.Response
import io.reactivex.Completable

object UpdateUserProfileMapper : (Response) -> Completable {

    override fun invoke(param: Response): Completable {
        return io.reactivex.Completable.complete()
    }
}
