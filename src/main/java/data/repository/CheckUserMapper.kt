/*
 * Reduces a user profile response to a Boolean that is always true, whatever the response holds.
 */
package data.repository

import data.network.api.UserProfileResponse

object CheckUserMapper : (UserProfileResponse) -> Boolean {

    override fun invoke(param: UserProfileResponse): Boolean {
        return true
    }
}
