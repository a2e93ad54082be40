/*
 * Output sink contract that Logger writes formatted lines through.
 */
package com.bratenor.util.infra.log;

public abstract class BasicLogger  {
  public abstract boolean init();
  public abstract void setFileLogger(boolean fileLoggerEnabled);
  public abstract void logLine(final int level,  final String logMessage);
  public abstract boolean initSucceeded();
}
