package com.bratenor.types.hes;

/**
 * The button the user pressed on a spot-offer prompt.
 */
public enum TSpocButton
{
	SPB_YES,
	SPB_NO,
	SPB_LATER
}
