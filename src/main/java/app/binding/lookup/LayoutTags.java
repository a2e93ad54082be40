package app.binding.lookup;

import com.bratenor.notifications.states.HashCombiner;

import java.util.HashMap;

/**
 * Static table from numeric keys to layout tag strings. It is filled once, when the class is first
 * loaded. Every tag ends in "_0".
 */
abstract public class LayoutTags {
    /**
     * Capacity 52 matches the 26 putPair calls below, each passing two key/tag pairs. HashMap
     * rounds 52 up to a 64-slot table with a threshold of 48 at the default load factor, so
     * filling all 52 grows it once. The map is public and can be changed by any caller.
     */
    public static final HashMap layoutTags = new HashMap<>(52);

    static {
        // Keys run in ascending order but skip some values; looking up a skipped key returns null.
        // Each tag string follows its own key: the first key comes before the map argument, the
        // second key before the second tag.
        HashCombiner.putPair(2131492957, layoutTags, "layout/dialog_update_email_0", 2131492958, "layout/dialog_update_password_0");
        HashCombiner.putPair(2131492959, layoutTags, "layout/dialog_update_zip_code_0", 2131492961, "layout/drawer_layout_0");
        HashCombiner.putPair(2131492963, layoutTags, "layout/fragment_app_promotion_0", 2131492964, "layout/fragment_app_settings_0");
        HashCombiner.putPair(2131492965, layoutTags, "layout/fragment_autopay_0", 2131492966, "layout/fragment_buy_device_0");
        HashCombiner.putPair(2131492967, layoutTags, "layout/fragment_change_plan_0", 2131492968, "layout/fragment_checkout_0");
        HashCombiner.putPair(2131492969, layoutTags, "layout/fragment_credit_card_bq_0", 2131492970, "layout/fragment_faq_0");
        HashCombiner.putPair(2131492971, layoutTags, "layout/fragment_hotspot_0", 2131492972, "layout/fragment_initial_permission_rationale_0");
        HashCombiner.putPair(2131492973, layoutTags, "layout/fragment_login_0", 2131492974, "layout/fragment_login_step2_0");
        HashCombiner.putPair(2131492975, layoutTags, "layout/fragment_login_step3_0", 2131492976, "layout/fragment_main_0");
        HashCombiner.putPair(2131492977, layoutTags, "layout/fragment_my_profile_0", 2131492978, "layout/fragment_number_transfer_0");
        HashCombiner.putPair(2131492979, layoutTags, "layout/fragment_number_transfer_confirmation_0", 2131492980, "layout/fragment_number_transfer_final_0");
        HashCombiner.putPair(2131492981, layoutTags, "layout/fragment_number_transfer_status_0", 2131492982, "layout/fragment_pay_in_cash_0");
        HashCombiner.putPair(2131492983, layoutTags, "layout/fragment_permission_rationale_0", 2131492984, "layout/fragment_purchase_history_0");
        HashCombiner.putPair(2131492985, layoutTags, "layout/fragment_purchase_top_ups_0", 2131492986, "layout/fragment_redeem_topup_0");
        HashCombiner.putPair(2131492987, layoutTags, "layout/fragment_renew_0", 2131492988, "layout/fragment_reward_0");
        HashCombiner.putPair(2131492989, layoutTags, "layout/fragment_reward_history_0", 2131492990, "layout/fragment_signup_initial_0");
        HashCombiner.putPair(2131492991, layoutTags, "layout/fragment_signup_verify_0", 2131492993, "layout/fragment_store_0");
        HashCombiner.putPair(2131492994, layoutTags, "layout/fragment_top_ups_details_0", 2131492995, "layout/fragment_web_view_0");
        HashCombiner.putPair(2131492996, layoutTags, "layout/fragment_welcome_0", 2131493002, "layout/item_app_promotion_0");
        HashCombiner.putPair(2131493005, layoutTags, "layout/item_device_0", 2131493006, "layout/item_faq_0");
        HashCombiner.putPair(2131493007, layoutTags, "layout/item_hotspot_0", 2131493009, "layout/item_location_0");
        HashCombiner.putPair(2131493010, layoutTags, "layout/item_other_location_header_0", 2131493011, "layout/item_payment_0");
        HashCombiner.putPair(2131493012, layoutTags, "layout/item_permission_rationale_0", 2131493013, "layout/item_plan_0");
        HashCombiner.putPair(2131493014, layoutTags, "layout/item_purchase_history_0", 2131493015, "layout/item_reward_history_0");
        HashCombiner.putPair(2131493016, layoutTags, "layout/item_store_0", 2131493019, "layout/item_topup_usage_0");
        HashCombiner.putPair(2131493020, layoutTags, "layout/item_welcome_0", 2131493021, "layout/item_zip_header_0");
    }
}
