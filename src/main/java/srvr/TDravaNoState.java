/*
 * Package-private enum; EnumSwitchMaps maps its ordinals to case numbers, leaving STS_CHECKING at
 * 0.
 */
package srvr;

enum TDravaNoState
{
    STS_CHECKING, STS_IDLE, STS_SENDING, STS_RETRANSMIT;
}
