/*
 * Contract for holders that serialize to JSON and from JSON and that iterate over themselves.
 */
package com.bratenor

interface Jsonable<T, U> : Iterator<T>, Iterable<T> {
    fun toJson(): String
    fun fromJson(jsonString: String) : List<U>
    fun toJson(json: String): String
}
