package com.bratenor.core.impl;

/**
 * Told when the access point sorter's parameters change, so the order must be worked out again.
 */
public interface AccessPointSorterObserverItf
{
	void AccessPointSorter_OnParamsChanged();
}
