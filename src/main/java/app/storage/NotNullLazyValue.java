/*
 * Wraps the inherited invoke so that a null result is turned into an IllegalStateException stating
 * the @NotNull contract. Non-null results are passed through unchanged. The class also marks
 * itself with NotNullSupplier.
 */
package app.storage;

import app.functions.Function0;

public class NotNullLazyValue extends kotlin.reflect.jvm.internal.impl.storage.a implements NotNullSupplier {
    public NotNullLazyValue(ModuleInfo moduleInfo, Function0 function0) {
        super(moduleInfo, function0);
    }

    @Override
    public final Object invoke() {
        Object objInvoke = super.invoke();
        if (objInvoke != null) {
            return objInvoke;
        }
        throw new IllegalStateException(String.format("@NotNull method %s.%s must not return null", "kotlin/reflect/jvm/internal/impl/storage/LockBasedStorageManager$LockBasedNotNullLazyValue", "invoke"));
    }
}
