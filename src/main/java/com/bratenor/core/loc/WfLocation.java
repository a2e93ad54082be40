/*
 * Holds one mutable latitude/longitude pair with a map type. Instances come from Create or from
 * Duplicate, which copies another one. GetServerReport turns the current values into a new
 * LocationReq.
 */
package com.bratenor.core.loc;

import com.bratenor.types.hes.TMapType;
import com.bratenor.types.loc.WfLocationItf;

import wefi.cl.LocationReq;

public class WfLocation implements WfLocationItf {
    private double mLatitude;
    private double mLongitude;
    private TMapType mMapType;

    /**
     * Private, so instances are built only through Create or Duplicate.
     */
    private WfLocation(double latitude, double longtude, TMapType mapType) {
        mLatitude = latitude;
        mLongitude = longtude;
        mMapType = mapType;
    }

    public static WfLocation Create(double latitude, double longtude, TMapType mapType) {
        return new WfLocation(latitude, longtude, mapType);
    }
    /**
     * Copies all three fields into a new object; a null source gives null instead of throwing.
     */
    public static WfLocation Duplicate(WfLocation other) {
        if (other == null)
            return null;  // allows nicer code without null pointer exception
        return WfLocation.Create(other.mLatitude, other.mLongitude, other.mMapType);
    }

    @Override
    public double GetLatitude() {
        return mLatitude;
    }
    @Override
    public double GetLongitude() {
        return mLongitude;
    }
    @Override
    public TMapType GetMapType() {
        return mMapType;
    }

    /**
     * Builds a fresh LocationReq on every call; mMapType must be non-null because FromEnumToInt is
     * called on it.
     */
    public LocationReq GetServerReport() {
        LocationReq lr = new LocationReq();
        lr.setLat(mLatitude);
        lr.setLongt(mLongitude);
        lr.setMapType(mMapType.FromEnumToInt());
        return lr;
    }

    public void SetLatitude(double aValue) {
        mLatitude = aValue;
    }
    public void SetLongitude(double aValue) {
        mLongitude = aValue;
    }
    public void SetMapType(TMapType aMapType) {
        mMapType = aMapType;
    }
}
