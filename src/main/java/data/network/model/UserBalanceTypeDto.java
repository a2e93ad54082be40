package data.network.model;

import na.b_2;

/**
 * Annotation strings are lowercase; constant order differs from UserBalanceType's.
 */
public enum UserBalanceTypeDto {
  @b_2("unlimited")
  UNLIMITED,
  @b_2("available")
  AVAILABLE,
  @b_2("unavailable")
  UNAVAILABLE;
}
