package com.bratenor.engine.statistics;

/**
 * The two traffic files of an interface: received bytes and sent bytes.
 */
enum TrafficType
{
    RX,
    TX
}
