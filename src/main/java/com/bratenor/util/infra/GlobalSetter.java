/*
 * Callback to which Global.debugToast forwards its error flag and arguments.
 */
package com.bratenor.util.infra;

public interface GlobalSetter {
	void debugToast(boolean asError, Object ... args);
}
