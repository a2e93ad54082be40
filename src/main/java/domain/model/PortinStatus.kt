/*
 * Enumerates six port-in statuses, from PENDING through DECLINED, plus EMPTY.
 */
package domain.model

enum class PortinStatus {
    PENDING,
    SUCCESS,
    CANCELED,
    FAILED,
    DECLINED,
    EMPTY
}
