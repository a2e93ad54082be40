/*
 * Lifeline renewal kinds: FORM or REDIRECT, with a separate UNKNOWN value.
 */
package domain.model

enum class LifelineRenewalType {
    FORM,
    REDIRECT,
    UNKNOWN
}
