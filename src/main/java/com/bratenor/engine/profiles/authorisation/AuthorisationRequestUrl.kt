/*
 * Builds the JWT issue endpoint URL by joining the inherited base with the identity/jwt/issue path
 * through ParcelConstructorTag.concat.
 */
package com.bratenor.engine.profiles.authorisation

import android.content.Context

import com.bratenor.engine.profiles.RequestBase
import com.bratenor.sdk.common.ParcelConstructorTag

class AuthorisationRequestUrl(context: Context): RequestBase(context) {
    fun asString() =
        ParcelConstructorTag.concat(base, "identity/jwt/issue")
}
