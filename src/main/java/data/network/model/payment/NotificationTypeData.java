package data.network.model.payment;

import na.b_2;

public enum NotificationTypeData {

  @b_2("sms") SMS,
  /**
   * Constant CALL carries "voice"; its name and annotation string differ.
   */
  @b_2("voice") CALL,
  @b_2("email") EMAIL;
}
