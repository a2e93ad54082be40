/*
 * Tags each promotion item as coming from the app list or the service list.
 */
package presentation.ui.promotion;

public enum PromoType {
    APP,
    SERVICE
}
