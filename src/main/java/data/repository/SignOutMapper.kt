/*
 * Ignores the Response contents and returns an already completed Completable.
 */
package data.repository

import function.Mapper
import data.network.api.Response

object SignOutMapper : Mapper {
    override fun invoke(value: Any): Any {
        value as Response
        return io.reactivex.Completable.complete()
    }
}
