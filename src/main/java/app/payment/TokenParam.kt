/*
 * Push token input; version defaults, androidId may be null.
 */
package app.payment

data class TokenParam(val token:String, val version:Int = 10000785, val androidId:String?)
