/*
 * Saves the verified token to the repository's session store before returning a Session built from
 * that token.
 */
package data.repository

import model.Session
import function.Mapper
import data.network.api.UserDataResponse

class SignUpVerifyMapper(private val repository: AuthDataRepository) : Mapper {


    override fun invoke(value: Any): Any {
        value as UserDataResponse
        repository.sessionStore.saveToken(value.data().token())
        val dto = value.data()
        return Session(dto.token())
    }

}
