package com.bratenor.cross.factories.logger;

/**
 * Made (not thrown) to carry a developer error report that has no Throwable of its own.
 */
public class CrossDevException extends Exception {
	public CrossDevException(String message) {
		super(message);
	}
}
