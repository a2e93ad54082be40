/*
 * Immutable snapshot of a user's minutes, text and data balances: for each, a UserBalanceType
 * state, an Integer amount and a Float progress, all set once by the constructor and only read
 * afterwards. Every field is an enum or a boxed number, so any may be null. equals, hashCode and
 * toString all use the same nine fields, so two snapshots built from equal values compare equal
 * and can stand in for each other as map keys.
 */
package domain.model;

import java.io.Serializable;
import java.util.Objects;

/**
 * Final, so the instanceof test in equals never meets a subclass with extra state; Serializable
 * holds because every field is an enum or a boxed number.
 */
public final class UserBalance
    implements Serializable {

  private final UserBalanceType minutes;
  private final UserBalanceType text;
  private final UserBalanceType data;
  /**
   * Amounts and progress values are boxed and may be null; the constructor does no range or null
   * checks.
   */
  private final Integer dataAmount;
  private final Float dataProgress;
  private final Integer textAmount;
  private final Float textProgress;
  private final Integer minutesAmount;
  private final Float minutesProgress;

  public final Integer getDataAmount() {
    return this.dataAmount;
  }

  public final Float getDataProgress() {
    return this.dataProgress;
  }

  public final UserBalanceType getMinutes() {
    return this.minutes;
  }

  public final Integer getMinutesAmount() {
    return this.minutesAmount;
  }

  public final Float getMinutesProgress() {
    return this.minutesProgress;
  }

  public final UserBalanceType getText() {
    return this.text;
  }

  public final Integer getTextAmount() {
    return this.textAmount;
  }

  public final Float getTextProgress() {
    return this.textProgress;
  }

  public final UserBalanceType getData() {
    return this.data;
  }

  /**
   * Arguments come in a different order from the getters: the three states first, then amount and
   * progress for data, text and minutes, in that order.
   */
  public UserBalance(
      UserBalanceType minutes,
      UserBalanceType text,
      UserBalanceType data,
      Integer dataAmount,
      Float dataProgress,
      Integer textAmount,
      Float textProgress,
      Integer minutesAmount,
      Float minutesProgress) {
    this.minutes = minutes;
    this.text = text;
    this.data = data;
    this.dataAmount = dataAmount;
    this.dataProgress = dataProgress;
    this.textAmount = textAmount;
    this.textProgress = textProgress;
    this.minutesAmount = minutesAmount;
    this.minutesProgress = minutesProgress;
  }

  @Override
  public boolean equals(Object other) {
    if (this == other) {
      return true;
    }
    if (!(other instanceof UserBalance)) {
      return false;
    }
    UserBalance balance = (UserBalance) other;
    // Enums compare by identity; boxed values use Objects.equals so two nulls match, and
    // Float.equals treats NaN as equal to NaN but 0.0f and -0.0f as different.
    return this.minutes == balance.minutes
        && this.text == balance.text
        && this.data == balance.data
        && Objects.equals(this.dataAmount, balance.dataAmount)
        && Objects.equals(this.dataProgress, balance.dataProgress)
        && Objects.equals(this.textAmount, balance.textAmount)
        && Objects.equals(this.textProgress, balance.textProgress)
        && Objects.equals(this.minutesAmount, balance.minutesAmount)
        && Objects.equals(this.minutesProgress, balance.minutesProgress);
  }

  @Override
  public int hashCode() {
    // Folds the same nine fields as equals, in the same order, with factor 31; null hashes to 0,
    // so an all-null balance hashes to 0.
    int result = Objects.hashCode(this.minutes);
    result = 31 * result + Objects.hashCode(this.text);
    result = 31 * result + Objects.hashCode(this.data);
    result = 31 * result + Objects.hashCode(this.dataAmount);
    result = 31 * result + Objects.hashCode(this.dataProgress);
    result = 31 * result + Objects.hashCode(this.textAmount);
    result = 31 * result + Objects.hashCode(this.textProgress);
    result = 31 * result + Objects.hashCode(this.minutesAmount);
    result = 31 * result + Objects.hashCode(this.minutesProgress);
    return result;
  }

  @Override
  public String toString() {
    return "UserBalance(minutes="
        + this.minutes
        + ", text="
        + this.text
        + ", data="
        + this.data
        + ", dataAmount="
        + this.dataAmount
        + ", dataProgress="
        + this.dataProgress
        + ", textAmount="
        + this.textAmount
        + ", textProgress="
        + this.textProgress
        + ", minutesAmount="
        + this.minutesAmount
        + ", minutesProgress="
        + this.minutesProgress
        + ")";
  }
}
