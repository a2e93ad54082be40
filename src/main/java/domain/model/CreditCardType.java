/*
 * Domain card brands with the same constants as CreditCardTypeDto, without JSON annotations.
 */
package domain.model;

public enum CreditCardType {
  VISA,
  MASTER_CARD,
  DISCOVER,
  AMEX;
}
