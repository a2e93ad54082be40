/*
 * Builds, once at class initialization, a map relating layout resource ids to string tags of the
 * form layout/<name>_0. The static initializer makes twenty-six HashCombiner.putPair calls, and
 * each call hands over two layout ids with their tags, so fifty-two layout/tag pairs are supplied
 * in all. The map is raw-typed, so readers get Object values back and must cast them. It is filled
 * before outside code can read layoutTags, because the first access to the field runs this class's
 * initialization.
 */
package app.binding.lookup;

import app.R;
import com.bratenor.notifications.states.HashCombiner;

import java.util.HashMap;

/**
 * Abstract with only static members, so it is used through layoutTags rather than instantiated.
 */
abstract public class LayoutTags {
    /**
     * The capacity matches the fifty-two layout/tag pairs passed below. The map is created before
     * the static block runs, because static initializers execute in textual order, and the block
     * relies on that since it passes this map to every call.
     */
    public static final HashMap layoutTags = new HashMap<>(52);

    static {
        // Each call takes a first layout id, the map, that layout's tag, then a second layout id
        // and its tag. The two layouts sit in different argument positions, so a new call must
        // keep this exact order.
        HashCombiner.putPair(R.layout.dialog_update_email, layoutTags, "layout/dialog_update_email_0", R.layout.dialog_update_password, "layout/dialog_update_password_0");
        HashCombiner.putPair(R.layout.dialog_update_zip_code, layoutTags, "layout/dialog_update_zip_code_0", R.layout.drawer_layout, "layout/drawer_layout_0");
        HashCombiner.putPair(R.layout.fragment_app_promotion, layoutTags, "layout/fragment_app_promotion_0", R.layout.fragment_app_settings, "layout/fragment_app_settings_0");
        HashCombiner.putPair(R.layout.fragment_autopay, layoutTags, "layout/fragment_autopay_0", R.layout.fragment_buy_device, "layout/fragment_buy_device_0");
        HashCombiner.putPair(R.layout.fragment_change_plan, layoutTags, "layout/fragment_change_plan_0", R.layout.fragment_checkout, "layout/fragment_checkout_0");
        HashCombiner.putPair(R.layout.fragment_credit_card_bq, layoutTags, "layout/fragment_credit_card_bq_0", R.layout.fragment_faq, "layout/fragment_faq_0");
        HashCombiner.putPair(R.layout.fragment_hotspot, layoutTags, "layout/fragment_hotspot_0", R.layout.fragment_initial_permission_rationale, "layout/fragment_initial_permission_rationale_0");
        HashCombiner.putPair(R.layout.fragment_login, layoutTags, "layout/fragment_login_0", R.layout.fragment_login_step2, "layout/fragment_login_step2_0");
        HashCombiner.putPair(R.layout.fragment_login_step3, layoutTags, "layout/fragment_login_step3_0", R.layout.fragment_main, "layout/fragment_main_0");
        HashCombiner.putPair(R.layout.fragment_my_profile, layoutTags, "layout/fragment_my_profile_0", R.layout.fragment_number_transfer, "layout/fragment_number_transfer_0");
        HashCombiner.putPair(R.layout.fragment_number_transfer_confirmation, layoutTags, "layout/fragment_number_transfer_confirmation_0", R.layout.fragment_number_transfer_final, "layout/fragment_number_transfer_final_0");
        HashCombiner.putPair(R.layout.fragment_number_transfer_status, layoutTags, "layout/fragment_number_transfer_status_0", R.layout.fragment_pay_in_cash, "layout/fragment_pay_in_cash_0");
        HashCombiner.putPair(R.layout.fragment_permission_rationale, layoutTags, "layout/fragment_permission_rationale_0", R.layout.fragment_purchase_history, "layout/fragment_purchase_history_0");
        HashCombiner.putPair(R.layout.fragment_purchase_top_ups, layoutTags, "layout/fragment_purchase_top_ups_0", R.layout.fragment_redeem_topup, "layout/fragment_redeem_topup_0");
        HashCombiner.putPair(R.layout.fragment_renew, layoutTags, "layout/fragment_renew_0", R.layout.fragment_reward, "layout/fragment_reward_0");
        HashCombiner.putPair(R.layout.fragment_reward_history, layoutTags, "layout/fragment_reward_history_0", R.layout.fragment_signup_initial, "layout/fragment_signup_initial_0");
        HashCombiner.putPair(R.layout.fragment_signup_verify, layoutTags, "layout/fragment_signup_verify_0", R.layout.fragment_store, "layout/fragment_store_0");
        HashCombiner.putPair(R.layout.fragment_top_ups_details, layoutTags, "layout/fragment_top_ups_details_0", R.layout.fragment_web_view, "layout/fragment_web_view_0");
        HashCombiner.putPair(R.layout.fragment_welcome, layoutTags, "layout/fragment_welcome_0", R.layout.item_app_promotion, "layout/item_app_promotion_0");
        HashCombiner.putPair(R.layout.item_device, layoutTags, "layout/item_device_0", R.layout.item_faq, "layout/item_faq_0");
        HashCombiner.putPair(R.layout.item_hotspot, layoutTags, "layout/item_hotspot_0", R.layout.item_location, "layout/item_location_0");
        HashCombiner.putPair(R.layout.item_other_location_header, layoutTags, "layout/item_other_location_header_0", R.layout.item_payment, "layout/item_payment_0");
        HashCombiner.putPair(R.layout.item_permission_rationale, layoutTags, "layout/item_permission_rationale_0", R.layout.item_plan, "layout/item_plan_0");
        HashCombiner.putPair(R.layout.item_purchase_history, layoutTags, "layout/item_purchase_history_0", R.layout.item_reward_history, "layout/item_reward_history_0");
        HashCombiner.putPair(R.layout.item_store, layoutTags, "layout/item_store_0", R.layout.item_topup_usage, "layout/item_topup_usage_0");
        // Every tag spells the layout's own name between layout/ and _0; a layout added here
        // should follow that shape and keep its id next to its tag as above.
        HashCombiner.putPair(R.layout.item_welcome, layoutTags, "layout/item_welcome_0", R.layout.item_zip_header, "layout/item_zip_header_0");
    }
}
