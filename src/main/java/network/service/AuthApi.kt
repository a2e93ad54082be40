/*
 * Declares the Retrofit endpoints for account access. Each method is a POST to a path under
 * api/auth, with its request object serialized as the JSON body, and returns an RxJava Observable
 * that makes the call when subscribed. Sign-up and password reset each pair a first call with a
 * call to the same path plus /verify.
 */
package network.service

import io.reactivex.Observable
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
 * Every method sets the same JSON Content-type header, so each request is labelled UTF-8 JSON
 * whatever its body type.
 */
interface AuthApi {
    @Headers("Content-type: application/json; charset=UTF-8")
    @POST("api/auth/login")
    fun signIn(@Body request: SignInRequest): Observable<UserDataResponse>

    @Headers("Content-type: application/json; charset=UTF-8")
    @POST("api/auth/signup")
    fun signUp(@Body request: SignUpRequest): Observable<SignUpResponse>

    @Headers("Content-type: application/json; charset=UTF-8")
    @POST("api/auth/code/send")
    fun sendCode(@Body request: CodeRequest): Observable<SignUpResponse>

    @Headers("Content-type: application/json; charset=UTF-8")
    @POST("api/auth/logout")
    fun logout(@Body request: LogoutRequest): Observable<Response>

    /**
     * Shares UserDataResponse with signIn, while signUp yields a SignUpResponse.
     */
    @Headers("Content-type: application/json; charset=UTF-8")
    @POST("api/auth/signup/verify")
    fun verifySignUp(@Body request: SignUpVerifyRequest): Observable<UserDataResponse>

    /**
     * Takes the same SignUpRequest body type as signUp and returns SignUpResponse, just as
     * sendCode does.
     */
    @Headers("Content-type: application/json; charset=UTF-8")
    @POST("api/auth/forgot-password")
    fun forgotPassword(@Body request: SignUpRequest): Observable<SignUpResponse>

    @Headers("Content-type: application/json; charset=UTF-8")
    @POST("api/auth/forgot-password/verify")
    fun verifyForgotPassword(@Body request: ForgotPasswordVerifyRequest): Observable<Response>
}
