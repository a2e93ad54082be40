/*
 * Access point kinds: open, encrypted, wholesale, or captive by login type.
 */
package com.bratenor.infra.offload;

public enum TApType {
    OPEN,
    ENCRYPTED,
    CAPTIVE_CREDENTIALS,
    CAPTIVE_ACCEPT_TERMS,
    WHOLESALE,
    CAPTIVE_UNKOWN_LOGIN_TYPE
}
