/*
 * Empty final class with no members, carrying no state or behavior.
 */
package presentation.core;

public final class EmptyState {
}
