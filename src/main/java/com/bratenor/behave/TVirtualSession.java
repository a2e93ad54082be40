package com.bratenor.behave;

/**
 * Whether a measured session is a real connection session or a virtual one split off from it.
 */
public enum TVirtualSession {
	VS_NON_VIRTUAL_SESSION,
	VS_VIRTUAL_SESSION
}
