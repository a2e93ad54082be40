package data.network.model.payment;

import na.b_2;

public enum PaymentDataType {

  @b_2("topup_card") TOPUP_CARD,
  @b_2("balance") BALANCE,
  @b_2("saved_credit_card") SAVED_CREDIT_CARD,
  @b_2("credit_card") CREDIT_CARD,
  /**
   * PROMO_ITEM carries "promo"; the annotation string is not derived from the name.
   */
  @b_2("promo") PROMO_ITEM,
  @b_2("user_bank") USER_BANK;
}
