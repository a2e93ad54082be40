/*
 * Domain renewal actions: FORM and REDIRECT as in ActionType, plus UNKNOWN, which ActionType
 * lacks.
 */
package domain.model;

public enum LifelineRenewalType {

  FORM,
  REDIRECT,
  UNKNOWN;
}
