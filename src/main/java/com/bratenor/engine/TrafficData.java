/*
 * Bounded history of traffic measurements: a list that keeps only the five most recent entries,
 * dropping the oldest on each add, with the newest at the end.
 */
package com.bratenor.engine;

import com.bratenor.sdk.common.TrafficMeasurement;
import com.bratenor.util.infra.log.LogSection;
import com.bratenor.util.infra.log.LoggerWrapper;

import java.util.ArrayList;

public class TrafficData extends ArrayList<TrafficMeasurement> 
{
	/**
	 * generated
	 */
	private static final long serialVersionUID = 7010872814825448326L;
	private final static LoggerWrapper LOG=LoggerWrapper.getLogger(LogSection.Engine);
	private static final int m_trafficHistoryLength = 5; 
	
	public TrafficData() {
		super(m_trafficHistoryLength);
	}
	
	@Override
	public boolean add(TrafficMeasurement measurement) {
		// Only this add enforces the cap; inherited addAll and add(index, e) go straight to
		// ArrayList.
		if(size() == m_trafficHistoryLength) {
			// Removing index 0 shifts the other four left, so index 0 stays the oldest entry.
			remove(0);
		}
		return super.add(measurement);
	}
	
	@Override
	public void clear() {
		LOG.d("TrafficData.clear()");
		super.clear();
	}
	
	/**
	 * Returns null on an empty history rather than throwing.
	 */
	public TrafficMeasurement getLastMeasurement() {
		if(size() > 0) {
			return get(size() - 1);
		} else {
			return null;
		}
	}
}
