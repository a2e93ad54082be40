package com.bratenor.core.opn;

/**
 * What an OPN realm asks of the user: credentials, or only accepting its terms.
 */
public enum TOpnRealmType {
	ORT_CREDENTIALS,
	ORT_ACCEPT_TERMS
}
