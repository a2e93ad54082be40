/*
 * Domain balance states, same constants as UserBalanceTypeDto but in another order, so their
 * ordinals differ.
 */
package domain.model;

public enum UserBalanceType {

  AVAILABLE,
  UNAVAILABLE,
  UNLIMITED;
}
