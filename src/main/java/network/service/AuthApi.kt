package network.service

import c7.l_2
import data.network.api.CodeRequest
import data.network.api.ForgotPasswordVerifyRequest
import data.network.api.LogoutRequest
import data.network.api.Response
import data.network.api.SignInRequest
import data.network.api.SignUpRequest
import data.network.api.SignUpResponse
import data.network.api.SignUpVerifyRequest
import data.network.api.UserDataResponse
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

/**
 * Retrofit endpoints for sign-in, sign-up, code delivery, logout and password reset. Each body is
 * serialized as JSON to match the declared content type.
 */
interface AuthApi {
    @Headers("Content-type: application/json; charset=UTF-8")
    @POST("api/auth/login")
    fun signIn(@Body request: SignInRequest): l_2<UserDataResponse>

    @Headers("Content-type: application/json; charset=UTF-8")
    @POST("api/auth/signup")
    fun signUp(@Body request: SignUpRequest): l_2<SignUpResponse>

    @Headers("Content-type: application/json; charset=UTF-8")
    @POST("api/auth/code/send")
    fun sendCode(@Body request: CodeRequest): l_2<SignUpResponse>

    @Headers("Content-type: application/json; charset=UTF-8")
    @POST("api/auth/logout")
    fun logout(@Body request: LogoutRequest): l_2<Response>

    @Headers("Content-type: application/json; charset=UTF-8")
    @POST("api/auth/signup/verify")
    fun verifySignUp(@Body request: SignUpVerifyRequest): l_2<UserDataResponse>

    @Headers("Content-type: application/json; charset=UTF-8")
    @POST("api/auth/forgot-password")
    fun forgotPassword(@Body request: SignUpRequest): l_2<SignUpResponse>

    @Headers("Content-type: application/json; charset=UTF-8")
    @POST("api/auth/forgot-password/verify")
    fun verifyForgotPassword(@Body request: ForgotPasswordVerifyRequest): l_2<Response>
}
