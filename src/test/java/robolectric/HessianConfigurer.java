package robolectric;

import javax.inject.Inject;

import org.robolectric.config.AndroidConfigurer;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.internal.bytecode.Interceptors;
import org.robolectric.internal.bytecode.ShadowProviders;

/**
 * Robolectric's class loader set-up for every test (registered in META-INF/services): Hessian is
 * loaded once, outside the sandbox. Hessian reads its serializer lists through the class loader
 * and each parent; with a second Hessian in the sandbox, the list of the parent loader names
 * classes that do not implement the sandbox's Serializer, and no Hessian call can start.
 */
public class HessianConfigurer extends AndroidConfigurer {

    @Inject
    public HessianConfigurer(ShadowProviders shadowProviders) {
        super(shadowProviders);
    }

    @Override
    public void configure(InstrumentationConfiguration.Builder builder, Interceptors interceptors) {
        super.configure(builder, interceptors);
        builder.doNotAcquirePackage("com.caucho.");
    }
}
