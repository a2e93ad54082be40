package data.network.model.profile;

import na.b_2;

/**
 * Each annotation string is separate from its constant; renaming keeps the string.
 */
public enum ProfileDataItemType {
  @b_2("email") EMAIL,
  @b_2("credit_card") CREDIT_CARD,
  @b_2("password") PASSWORD;
}
