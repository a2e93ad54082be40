package com.bratenor.core.type;

/**
 * An access point's preference group; PRG_UNSET and PRG_MAXIMUM are bounds, not groups.
 */
public enum TPreferenceGroup {
	PRG_UNSET,
	PRG_APPROVED,
	PRG_UNLIKELY,
	PRG_OTHERS,
	PRG_INVISIBLE,
	PRG_MAXIMUM
}
