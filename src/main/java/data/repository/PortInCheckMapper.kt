package data.repository

import result.ApiResult

/**
 * Reduces an ApiResult of any payload type to a Boolean, like the other PortIn mappers.
 */
object PortInCheckMapper : (ApiResult<*>) -> Boolean {
    override fun invoke(param: ApiResult<*>) = android.support.v4.media.session.a_2.O(param)
}
