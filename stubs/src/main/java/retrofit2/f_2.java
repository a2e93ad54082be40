package retrofit2;

import java.lang.reflect.Type;

/** Stand-in under Retrofit's package for the obfuscated name of a call adapter: c adapts a call, b is its response type. */
public interface f_2<R, T> {
    T c(y_2<R> call);

    Type b();
}
