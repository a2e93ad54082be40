/*
 * Combines fusion requests and Subscription in one type and adds no members of its own.
 */
package app.fusion;

import observable.Subscription;

public interface FusionTarget extends FusionSupport, Subscription {
}
