/*
 * Domain upgrade kinds, holding just REDIRECT and UNKNOWN, with no JSON binding declared.
 */
package domain.model;

public enum UpgradeType {

  REDIRECT,
  UNKNOWN;
}
