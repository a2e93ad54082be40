/*
 * Creates Logger instances over one log channel and keeps the last one created, so level changes
 * made through setLoggingLevel reach it and also become the starting level of later loggers.
 */
package com.bratenor.cross.factories.logger;

import com.bratenor.logger.LogLevelChangeObserverItf;
import com.bratenor.logger.LoggerFactoryItf;
import com.bratenor.logger.LoggerItf;
import com.bratenor.util.base.LogChannel;

/**
 * 
 * This class implements logger factory
 *
 */
public class LoggerFactory implements LoggerFactoryItf {
	/**
	 * Only the most recently created logger is held, so earlier loggers miss later level changes.
	 */
	private Logger m_logger;
    private LogChannel m_logChannel;
    private int m_logLevel;
	
	public LoggerFactory(LogChannel logChannel, int logLevel) {
		m_logChannel = logChannel;
		m_logLevel = logLevel;
	}
	
	@Override
	public Logger CreateLogger(LogLevelChangeObserverItf observer) {
		m_logger = new Logger(m_logChannel, m_logLevel, observer);
		return m_logger;
	}
	
	/**
	 * Sets the level of logging for the logger
	 * @param level Log level
	 */
	public void setLoggingLevel(int level) {
		// Stored first so a logger created later starts at this level; before any CreateLogger
		// call, only this field changes.
		m_logLevel = level;
		if (null != m_logger)
			m_logger.setCurrentLogLevel(level);
	}

	@Override
	public void ReleaseLogger(LoggerItf logger) {
		
	}

	
}
