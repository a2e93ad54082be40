package network.service

import data.network.api.Response

/**
 * The answer of the port-in calls: only the shared status and error fields.
 */
class ErrorResponse : Response()
