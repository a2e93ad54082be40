/*
 * Two events, start and end, with no ids or data attached.
 */
package com.bratenor.types;

public enum TStayConnectedEvent {
  SCE_START,
  SCE_END
}
