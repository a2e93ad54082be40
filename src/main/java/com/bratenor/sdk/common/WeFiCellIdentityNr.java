package com.bratenor.sdk.common;

/**
 * The registered NR (5G) cell's identity as the telephony manager read it: its NR-ARFCN and bands.
 */
public class WeFiCellIdentityNr
{
	private final int m_arfcn;
	private final int[] m_bands;

	public WeFiCellIdentityNr(int arfcn, int[] bands)
	{
		m_arfcn = arfcn;
		m_bands = bands;
	}

	public int getArfcn() { return m_arfcn; }

	public int[] getBands() { return m_bands; }
}
