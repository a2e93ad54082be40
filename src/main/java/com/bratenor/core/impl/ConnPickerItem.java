/*
 * A connection-picker choice made of an item type plus, at most, either an access point or a
 * cellular network, never both. Its reconnect reason starts as RR_UNKNOWN and can be changed
 * later. The three Create overloads choose which payload is set, and toString formats the payload
 * according to the type.
 */
package com.bratenor.core.impl;

import com.bratenor.core.ConnPickerItemItf;
import com.bratenor.core.type.TConnPickerItemType;
import com.bratenor.core.type.TReconnectReason;
import com.bratenor.types.WfCellItf;
import com.bratenor.types.core.AccessPointItf;

public class ConnPickerItem implements ConnPickerItemItf {

    private TConnPickerItemType mType;
    private AccessPointItf mAccessPoint;
    private WfCellItf mCellular;
    private TReconnectReason mReconnectReason;

    private ConnPickerItem(TConnPickerItemType type, AccessPointItf accessPoint, WfCellItf cellular) {
        mType = type;
        mAccessPoint = accessPoint;
        mCellular = cellular;
        mReconnectReason = TReconnectReason.RR_UNKNOWN;
    }

    /**
     * Both payload references are null here, so toString works only for types other than cellular,
     * normal access point and reconnect access point.
     */
    public static ConnPickerItem Create(TConnPickerItemType type) {
        return new ConnPickerItem(type, null, null);
    }

    public static ConnPickerItem Create(TConnPickerItemType type, WfCellItf cellular) {
        return new ConnPickerItem(type, null, cellular);
    }

    public static ConnPickerItem Create(TConnPickerItemType type, AccessPointItf accessPoint) {
        return new ConnPickerItem(type, accessPoint, null);
    }

    @Override
    public AccessPointItf GetAccessPoint() {
        return mAccessPoint;
    }

    @Override
    public WfCellItf GetCellular() {
        return mCellular;
    }

    @Override
    public TReconnectReason GetReconnectReason() {
        return mReconnectReason;
    }

    @Override
    public TConnPickerItemType GetType() {
        return mType;
    }

    @Override
    public void SetReconnectReason(TReconnectReason reason) {
        mReconnectReason = reason;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("");
        sb.append(mType);
        sb.append(", ");
        // toString relies on the type matching the payload. A cellular item needs its cellular
        // object, and normal or reconnect items need their access point, or a NullPointerException
        // is thrown. Other types print only the type followed by ", ".
        if (mType == TConnPickerItemType.ITT_CELLULAR) {
            sb.append(mCellular.GetName());
            sb.append(", ");
            sb.append(mCellular.GetNetworkType());
            sb.append(", ");
            sb.append(mCellular.GetTech());
            sb.append(", ");
            sb.append(mCellular.GetSubTech());
        }
        if (mType == TConnPickerItemType.ITT_NORMAL_AP || mType == TConnPickerItemType.ITT_RECONNECT_AP) {
            sb.append(mAccessPoint.toString());
        }
        return sb.toString();
    }
}
