/*
 * Tells the two kinds of promotion entries apart, apps and services.
 */
package presentation.ui.promotion

enum class PromoType {
    APP,
    SERVICE
}
