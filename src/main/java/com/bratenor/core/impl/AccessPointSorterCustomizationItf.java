package com.bratenor.core.impl;

/**
 * Carrier-specific rule of the access point sorter (AccessPointSorterCustomization).
 */
public interface AccessPointSorterCustomizationItf
{
	boolean IsAccessPointProhibited(AccessPoint ap);
}
