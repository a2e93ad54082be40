/*
 * Discards the Response body and returns a Completable that completes at once.
 */
package data.repository

import function.Mapper
import data.network.api.Response

object ForgotPasswordVerifyMapper : Mapper {
    override fun invoke(value: Any): Any {
        value as Response
        return io.reactivex.Completable.complete()
    }
}
