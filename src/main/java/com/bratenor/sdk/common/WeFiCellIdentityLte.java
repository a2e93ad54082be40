package com.bratenor.sdk.common;

/**
 * The registered LTE cell's identity as the telephony manager read it (MCC, MNC, cell id, PCI,
 * TAC, bandwidth and bands); unknown values stay as the platform gave them (Integer.MAX_VALUE).
 */
public class WeFiCellIdentityLte
{
	private final int m_mcc;
	private final int m_mnc;
	private final int m_ci;
	private final int m_pci;
	private final int m_tac;
	private final int m_bandwidth;
	private final int[] m_bands;

	public WeFiCellIdentityLte(int mcc, int mnc, int ci, int pci, int tac, int bandwidth, int[] bands)
	{
		m_mcc = mcc;
		m_mnc = mnc;
		m_ci = ci;
		m_pci = pci;
		m_tac = tac;
		m_bandwidth = bandwidth;
		m_bands = bands;
	}

	public int getMcc() { return m_mcc; }

	public int getMnc() { return m_mnc; }

	public int getCi() { return m_ci; }

	public int getPci() { return m_pci; }

	public int getTac() { return m_tac; }

	public int getBandwidth() { return m_bandwidth; }

	public int[] getBands() { return m_bands; }
}
