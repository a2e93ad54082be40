package com.bratenor.core.loc;

import java.util.Comparator;

/**
 * Adds nothing to Comparator; it only names tile comparators as a type.
 */
interface WfWiFiTileComparator extends Comparator<WfWiFiTile> {
	// Comparator for tiles
}
