/*
 * Holds battery readings with one derived value, the charge percentage from level and scale. Most
 * raw-field getters are private and serve only shallowClone, which copies another instance field
 * by field; WeFiBasicState uses it to update its owned battery object in place.
 */
package com.bratenor.sdk.common;

/**
 * Battery information snapshot.
 */
public class WeFiBatteryInfo {

	private int               m_iconSmall; 
	private int               m_level;     
	private WeFiPowerSupply   m_plugged;  
	private boolean           m_present;  
	/**
	 * Zero until setScale is called, which makes getChargePercentage return 0 instead of dividing
	 * by zero.
	 */
	private int               m_scale = 0;
	private WeFiBatteryStatus m_status = WeFiBatteryStatus.UNKNOWN;   
	private String            m_technology;
	private int               m_temperature; 
	private int               m_voltage;
	private int               getIconSmall() {
		return m_iconSmall;
	}

	private int getLevel() {
		return m_level;
	}

	private boolean getPresent() {
		return m_present;
	}

	private int getScale() {
		return m_scale;
	}

	private String getTechnology() {
		return m_technology;
	}

	private int getTemperature() {
		return m_temperature;
	}

	private int getVoltage() {
		return m_voltage;
	}

	/**
	 * Integer math truncates: level 37 and scale 50 give 3700 / 50 = 74, and level 1 and scale 3
	 * give 33. The product level * 100 is computed in int before the division.
	 */
	public int getChargePercentage() {
		if(0 == m_scale)
		{
			return 0;
		}
		return m_level * 100 / m_scale;
	}

	public WeFiPowerSupply getPlugged() {
		return m_plugged;
	}

	public WeFiBatteryStatus getStatus() {
		return m_status;
	}

	public void setIconSmall(int iconSmall) {
		m_iconSmall = iconSmall;
	}

	public void setLevel(int level) {
		m_level = level;
	}

	public void setPlugged(WeFiPowerSupply plugged) {
		m_plugged = plugged;
	}

	public void setPresent(boolean present) {
		m_present = present;
	}

	public void setScale(int scale) {
		m_scale = scale;
	}

	public void setStatus(WeFiBatteryStatus status) {
		m_status = status;
	}

	public void setTechnology(String technology) {
		m_technology = technology;
	}

	public void setTemperature(int temperature) {
		m_temperature = temperature;
	}

	public void setVoltage(int voltage) {
		m_voltage = voltage;
	}

	public void shallowClone(WeFiBatteryInfo other)
	{
		// Null leaves every field unchanged; the technology string is copied by reference.
		if(null != other)
		{
			m_iconSmall = other.getIconSmall();           
			m_level = other.getLevel();
			m_plugged = other.getPlugged();
			m_present = other.getPresent();
			m_scale = other.getScale();
			m_status = other.getStatus();
			m_technology = other.getTechnology();    
			m_temperature = other.getTemperature();   
			m_voltage = other.getVoltage();
		}
	}

	/**
	 * Overriding of object function, to enable pretty print of this object
	 */
	@Override
	public String toString() {

		// m_iconSmall is the one field not printed.
		return "Level=" + m_level +
			", Power=" + m_plugged +
			", Present=" + m_present +
			", Scale=" + m_scale +
			", Status=" + m_status +
			", Technology=" + m_technology + 
			", Temperature=" + m_temperature + 
			", Voltage=" + m_voltage + 
			", ChargePercentage=" + getChargePercentage();
	}
}
