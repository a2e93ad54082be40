package com.bratenor.types.loc;

import com.bratenor.types.hes.TMapType;
import com.bratenor.util.lang.lang.WfUnknownItf;

// ! Location is composed of longitude and latitude, and may contain details about type of map that is used for retrieving this location.
public interface WfLocationItf extends WfUnknownItf {
    public TMapType GetMapType();

    public double GetLatitude();

    public double GetLongitude();


}
