package com.bratenor.net.util;

/**
 * Why a bandwidth test failed; handed to the network tester's observer. (No reason is named by
 * the code yet.)
 */
public enum TBandwidthFailure
{
}
