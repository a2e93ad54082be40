/*
 * Two-constant enum with no data; STR_INTERNAL_ERROR has ordinal 0.
 */
package srvr;

public enum TDravaNoResult
{
    STR_INTERNAL_ERROR,

    STR_CANCELLED;
}
