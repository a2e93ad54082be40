/*
 * Carries an event's session id, timestamp and custom key map.
 */
package app.crashreport

data class EventMetadata(val sessionId: String, val timestamp: Long, val additionalCustomKeys: Map<*, *>)
