package data.network.model.profile

import d5.b_2

/**
 * Each constant is paired with a lowercase key; keep both in step.
 */
enum class ProfileDataItemType {
    @b_2("email")
    EMAIL,
    @b_2("credit_card")
    CREDIT_CARD,
    @b_2("password")
    PASSWORD,
    @b_2("cancel_autopay")
    CANCEL_AUTOPAY
}
