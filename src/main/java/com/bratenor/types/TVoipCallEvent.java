package com.bratenor.types;

/**
 * VCE_UNKNOWN is listed first, so ordinal 0 is the undetermined state.
 */
public enum TVoipCallEvent {
  VCE_UNKNOWN, //! Undetermined
  VCE_START, //! VoIP call started
  VCE_END //! VoIP call ended
}
