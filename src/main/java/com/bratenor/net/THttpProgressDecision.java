package com.bratenor.net;

/**
 * A receiver's answer to each step of an HTTP transfer: go on or cancel it.
 */
public enum THttpProgressDecision
{
	HPD_CONTINUE,
	HPD_CANCEL
}
