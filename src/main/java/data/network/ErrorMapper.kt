package data.network

import function.Mapper
import com.google.gson.JsonSyntaxException
import domain.model.exception.NoInternetException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import retrofit2.HttpException

/**
 * Maps network and parsing errors to app errors and rethrows any other error as it is.
 */
object ErrorMapper : Mapper {

    override fun invoke(value: Any): Any {
        value as Throwable
        // This always throws and never returns. Unknown-host and refused-connection errors both
        // become NoInternetException; unmatched errors are rethrown unchanged.
        throw when (value) {
            is UnknownHostException, is ConnectException -> NoInternetException()
            is SocketTimeoutException -> Throwable("ERR-001")
            is HttpException -> Throwable("ERR-002")
            is JsonSyntaxException -> Throwable("ERR-003")
            else -> value
        }
    }
}
