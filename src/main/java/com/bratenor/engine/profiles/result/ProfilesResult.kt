/*
 * Callback for profiles operations, reporting either a failure or a success.
 */
package com.bratenor.engine.profiles.result

interface ProfilesResult {
    fun onFailure(failureResponse: ProfilesFailureResponse)
    fun onSuccess(successResponse : ProfilesSuccessResponse)
}
