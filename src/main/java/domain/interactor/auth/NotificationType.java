/*
 * Domain notification channels with the same three constants as NotificationTypeData, but no JSON
 * binding.
 */
package domain.interactor.auth;

public enum NotificationType {
  SMS,
  CALL,
  EMAIL;
}
