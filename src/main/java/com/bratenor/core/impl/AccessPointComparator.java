package com.bratenor.core.impl;

import java.util.Comparator;

/**
 * The order in which AccessPointSorter sorts the access points of a scan; each sorting
 * algorithm is one subclass.
 */
public abstract class AccessPointComparator implements Comparator<AccessPoint> {
}
