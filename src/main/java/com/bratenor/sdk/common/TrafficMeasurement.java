/*
 * Holds one traffic sample: when it was taken, the received and sent byte counts, and an API
 * identifier. Both byte counts start at -1, so a new or unfilled sample reports isValid false
 * until each is set to zero or more. equals compares only the two byte counts.
 */
package com.bratenor.sdk.common;

public class TrafficMeasurement extends WeFiParcelable implements ITrafficMeasurement {

	private long	m_measureTimeMillis;
	private long	m_rxBytes	= -1;
	private long	m_txBytes	= -1;
	private int 	m_usedApi	= 0;

	public TrafficMeasurement() {
	}

	/**
	 * Copies all four fields. A null argument leaves the defaults (time 0, counts -1, API 0), so
	 * the copy is invalid.
	 */
	public TrafficMeasurement(TrafficMeasurement other) {
		if (other != null) {
			m_measureTimeMillis = other.getMeasureTimeMillis();
			m_rxBytes = other.getRxBytes();
			m_txBytes = other.getTxBytes();
			m_usedApi = other.getUsedApi();
		}
	}

	/**
	 * check if two TRF are equals, by comparing Tx / Rx bytes
	 */
	public boolean equals(ITrafficMeasurement other) {

		// Time and API are ignored, so samples taken at different times with equal counts compare
		// equal. A null argument gives false.
		boolean ok = false;

		if (other != null) {
			ok =
					(m_rxBytes == other.getRxBytes())
					&&
					(m_txBytes == other.getTxBytes());
		}
		return ok;
	}

	public long getMeasureTimeMillis() {
		return m_measureTimeMillis;
	}

	@Override
	public long getRxBytes() {
		return m_rxBytes;
	}

	@Override
	public long getTxBytes() {
		return m_txBytes;
	}

	@Override
	public int getUsedApi() {
		return m_usedApi;
	}


	public boolean isValid() {
		// Example: rx 500 with tx -1 is invalid, while rx 0 with tx 0 is valid.
		return ((m_rxBytes >= 0) && (m_txBytes >= 0));
	}

	public void setMeasureTimeMillis(long measureTimeMillis) {
		m_measureTimeMillis = measureTimeMillis;
	}

	/**
	 * @param rxBytes the rxBytes to set
	 */
	public void setRxBytes(long rxBytes) {
		m_rxBytes = rxBytes;
	}

	public void setTxBytes(long txBytes) {
		m_txBytes = txBytes;
	}

	public void setUsedApi(int usedApi) {
		m_usedApi = usedApi;
	}

	@Override
	public String toString() {
		return
			"TimeMillis=" + m_measureTimeMillis + ", "
			+ "Rx=" + m_rxBytes + ", "
			+ "Tx=" + m_txBytes + ", "
			+ "usedApi=" + m_usedApi;
	}

}
