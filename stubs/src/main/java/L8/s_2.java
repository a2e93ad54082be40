package L8;

import java.util.concurrent.TimeUnit;

/** Stand-in for an obfuscated class of the in-app messaging SDK (not served by a registry) that app.messaging.MultiDelegate names: only the members it calls. The SDK's rate-limit settings: the task runner, the time unit, the clock and the limits. */
public final class s_2 {
    public final Object runner;
    public final TimeUnit unit;
    public final e_2 clock;
    public final H8.m_2 limits;

    public s_2(Object runner, TimeUnit unit, e_2 clock, H8.m_2 limits) {
        this.runner = runner;
        this.unit = unit;
        this.clock = clock;
        this.limits = limits;
    }
}
