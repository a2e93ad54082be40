/*
 * Classifies a product as PLAN, TOP_UP or UNKNOWN.
 */
package domain.model

enum class ProductType {
    PLAN,
    TOP_UP,
    UNKNOWN
}
