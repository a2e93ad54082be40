/*
 * Casts the input to SignUpResponse and returns what DtoMappers.authData builds from it.
 */
package data.repository

import function.Mapper
import data.network.api.SignUpResponse

object ForgotPasswordMapper : Mapper {
    override fun invoke(value: Any): Any {
        value as SignUpResponse
        return mappers.DtoMappers.authData(value)
    }
}
