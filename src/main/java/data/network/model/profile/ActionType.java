package data.network.model.profile;

import na.b_2;

/**
 * Same names as LifelineRenewalType's first two; that enum adds UNKNOWN.
 */
public enum ActionType {
  @b_2("form") FORM,
  @b_2("redirect") REDIRECT;
}
