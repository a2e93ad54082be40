/*
 * Declares a class that takes an Android Context but has no members or behavior.
 */
package com.bratenor.engine.profiles

import android.content.Context

class EndpointProvider(context: Context)
{
}
