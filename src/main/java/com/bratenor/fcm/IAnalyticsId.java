/*
 * Declares an asynchronous request for the Firebase token, with the result delivered to a
 * TokenConsumer.
 */
package com.bratenor.fcm;

import pool.TokenConsumer;

public interface IAnalyticsId
{
    void getFirebaseToken(TokenConsumer callback);
}
