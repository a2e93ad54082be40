package com.tapjoy;

/**
 * Stand-in for Tapjoy's virtual currency (the SDK is not served): no offers can be completed here,
 * so the balance is always 0.
 */
public final class TJCurrency {
    private final String currencyName;

    public TJCurrency(String currencyName) {
        this.currencyName = currencyName;
    }

    /** Answers the balance to listener (app.dispatch2.DispatchedTask kind 8). */
    public void a(TJGetCurrencyBalanceListener listener) {
        if (listener != null) {
            listener.onGetCurrencyBalanceResponse(currencyName, 0);
        }
    }
}
