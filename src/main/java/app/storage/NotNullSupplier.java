/*
 * A marker interface with no members of its own. It adds nothing beyond Function0.
 */
package app.storage;

import app.functions.Function0;

public interface NotNullSupplier extends Function0 {
}
