/*
 * Mutable holder for an AppsPromotion settings object, null until assigned.
 */
package presentation.core;

import promo.AppsPromotion;

public final class PrefsHolder {
    public AppsPromotion settings;
}
