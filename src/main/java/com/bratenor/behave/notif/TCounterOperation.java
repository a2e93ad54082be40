package com.bratenor.behave.notif;

/**
 * How a custom counter changes: increased, decreased or set.
 */
public enum TCounterOperation {
	CCO_INCREASE,
	CCO_DECREASE,
	CCO_SET
}
