/*
 * Upgrade kinds: REDIRECT is the only one besides UNKNOWN.
 */
package domain.model

enum class UpgradeType {
    REDIRECT,
    UNKNOWN
}
