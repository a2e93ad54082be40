package app.databinding;

import app.coroutines.UnitValue;
import app.functions.Function0;
import app.login.LoginViewModel;

/**
 * The login form's keyboard action (Go, Send or Done on the password field): signs in with the
 * form's values. LoginBindingImpl points owner at its view model on each pass.
 */
public final class DeferredSupplier implements Function0 {
    public LoginViewModel owner;

    @Override
    public final Object invoke() {
        owner.login();
        return UnitValue.INSTANCE;
    }
}
