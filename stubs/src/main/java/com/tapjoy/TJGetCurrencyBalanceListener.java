package com.tapjoy;

/** Stand-in for Tapjoy's currency-balance callback (the SDK is not served). */
public interface TJGetCurrencyBalanceListener {
    void onGetCurrencyBalanceResponse(String currencyName, int balance);
}
