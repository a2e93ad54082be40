package com.bratenor.types.dtct;

/**
 * Captive-portal state of the spot when detection started, handed with the detection result.
 * (No state is named by the code yet.)
 */
public enum TAutoModeCaptiveStatus
{
}
