package data.network.model.payment;

import na.b_2;

public enum ProductDataType {
  @b_2("plan") PLAN,
  @b_2("topup") TOPUP,
  @b_2("device") DEVICE,
  /**
   * ILD_PROMO carries "ild"; keep the annotation string when renaming.
   */
  @b_2("ild") ILD_PROMO;
}
