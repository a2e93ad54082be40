package data.repository

import network.service.ErrorResponse

/**
 * Reduces the port-in answer (an ErrorResponse) to a Boolean, like the other PortIn mappers.
 */
object PortInCheckMapper : (ErrorResponse) -> Boolean {
    override fun invoke(param: ErrorResponse) = mappers.DtoMappers.accepted(param)
}
