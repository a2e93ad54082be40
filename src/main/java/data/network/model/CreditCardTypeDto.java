package data.network.model;

import na.b_2;

public enum CreditCardTypeDto {
  @b_2("Visa")
  VISA,
  /**
   * Annotation string is "Master Card"; renaming the constant does not change it.
   */
  @b_2("Master Card")
  MASTER_CARD,
  @b_2("Discover")
  DISCOVER,
  @b_2("AMEX")
  AMEX;
}
