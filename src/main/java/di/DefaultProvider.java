/*
 * Supplies one of two fixed objects chosen by kind, building a new one on every get(). Kind 0
 * yields a PeriodLimit, and any other kind yields a DefaultRule.
 */
package di;

import java.util.concurrent.TimeUnit;

import limits.PeriodLimit;

import provider.SuggestionFinisher;

import rules.DefaultRule;

public final class DefaultProvider implements SuggestionFinisher {
    public final int kind;

    public DefaultProvider(AppComponent appComponent, int kind) {
        this.kind = kind;
    }

    @Override // provider.SuggestionFinisher
    public final Object get() {
        switch (this.kind) {
            case 0:
                // TimeUnit.DAYS.toMillis(1L) is 86,400,000, so the second argument spans one day
                // in milliseconds.
                return new PeriodLimit(1L, TimeUnit.DAYS.toMillis(1L));
            default:
                return new DefaultRule();
        }
    }
}
