/*
 * Pairs an activity name with its last-opened time; identity depends only on the name, so equals
 * and hashCode ignore the time.
 */
package com.bratenor.engine;

import com.bratenor.util.base.WeFiTimeType;

class ActivityDetails {

	private long m_lastOpenedTime;
	private String m_name;
	
	public ActivityDetails() {
		
	}
	
	public ActivityDetails(String name, long time) {
		m_name = name;
		m_lastOpenedTime = time;
	}
	
	/**
	 * Matches another ActivityDetails with the same name, or a plain String equal to the name;
	 * m_name must be non-null or this throws NullPointerException.
	 */
	@Override
	public boolean equals(Object o) {
		if (o == null)
			return false;
		if ((!(o instanceof ActivityDetails)) && (!(o instanceof String)))
			return false;
		if ((o instanceof ActivityDetails) && (((ActivityDetails)o).m_name.equals(m_name)))
			return true;
		if (o instanceof String) {
			String name = (String) o;
			if (m_name.equals(name)) return true;
		}
		return false;
	}
	
	public long getLastOpenedTime() {
		return m_lastOpenedTime;
	}
	
	public String getName() {
		return m_name;
	}
	
	@Override
	public int hashCode() {
		return m_name.hashCode();
	}
	
	public void setLastOpenedTime(long lastOpenedTime) {
		this.m_lastOpenedTime = lastOpenedTime;
	}
	
	public void setName(String name) {
		this.m_name = name;
	}

	/**
	 * Formats the time through WeFiTimeType.Y_MONTH_DAY_TIME_MS.
	 */
	@Override
	public String toString() {
		return "name:" + m_name + ",time:" + WeFiTimeType.Y_MONTH_DAY_TIME_MS.localTimeFromUtcMillis(m_lastOpenedTime);
	}
	
}
