/*
 * Exposes the device's current cellular state through WfCellItf by reading it again on each call
 * instead of caching it. Most getters read a WeFiCellInfoGetter passed to the constructor. Others
 * query the OS factory's telephony manager, cell commands or support cell identity helper each
 * time. Data that is absent comes back as -1, an empty array or null instead of an exception. The
 * telephony display info is copied once from the OverrideNetworkTypeFetcher singleton when an
 * instance is built, and after that it changes only through setTelephonyDisplayInfo.
 */
package com.bratenor.engine.cell;

import android.os.Build;
import android.telephony.CellIdentityGsm;
import android.telephony.CellIdentityLte;
import android.telephony.CellInfo;
import android.telephony.CellInfoGsm;
import android.telephony.CellInfoLte;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;
import android.util.Log;

import com.bratenor.engine.WeFi3rdPartyNetworkInfo;
import com.bratenor.engine.util.CrossConversion;
import com.bratenor.infra.os.factories.OsObjects;
import com.bratenor.infra.os.factories.TelephonyMngrItf;
import com.bratenor.sdk.common.WeFiCellIdentityLte;
import com.bratenor.sdk.common.WeFiCellIdentityNr;
import com.bratenor.sdk.common.WeFiCellInfoGetter;
import com.bratenor.sdk.common.WeFiCellPhoneType;
import com.bratenor.sdk.common.WeFiCellServiceState;
import com.bratenor.types.Wf3rdPartyInfoItf;
import com.bratenor.types.WfCellItf;
import com.bratenor.types.hes.TCellNetworkType;
import com.bratenor.types.hes.TCellTech;
import com.bratenor.types.hes.TConnType;
import com.bratenor.types.opn.WfOpnCellItf;

import java.util.List;

public class AndroidCellImpl implements WfCellItf {
    /**
     * Both constructors overwrite this with the fetcher's cached value, so the initializer is only
     * a default that matches the fetcher's own: -2 below API 30, -3 from API 30 on.
     */
    private int m_telephonyDisplayInfo = Build.VERSION.SDK_INT < Build.VERSION_CODES.R ? -2 : -3;
    /**
     * Stays null until Set3rdPartyInfo is called; Get3rdPartyInfo returns it as it is.
     */
    private WeFi3rdPartyNetworkInfo m_weFi3rdPartyNetworkInfo;
    private WeFiCellInfoGetter m_cellInfo;

    /**
     * With a known service state, only IN_SERVICE counts as a cell being around; every other state
     * returns false without touching the telephony manager.
     */
    public static boolean IsCellAround(WeFiCellServiceState weFiCellServiceState) {
        if (weFiCellServiceState != null) {
            switch (weFiCellServiceState) {
                case IN_SERVICE:
                    return true;
                default:
                    return false;
            }
        }
        // No service state known: fall back to the telephony manager's location and data state
        TelephonyMngrItf telephonyMngrItf = OsObjects.factory().telephonyMgr();
        // False only when all three signs are absent: no cell location, data disconnected and no
        // data activity. Any single sign, such as a null location while data is still connected,
        // makes the result true.
        if (telephonyMngrItf.getCellLocation() == null && telephonyMngrItf.getDataState() == TelephonyManager.DATA_DISCONNECTED && telephonyMngrItf.getDataActivity() == TelephonyManager.DATA_ACTIVITY_NONE) {
            return false;
        }
        return true;
    }

    public AndroidCellImpl(WeFiCellInfoGetter weFiCellInfoGetter) {
        this.m_cellInfo = weFiCellInfoGetter;
        // getInstance builds the singleton on first use, which starts listening for display info.
        // The value read here is whatever the fetcher holds at this moment, and later updates to
        // the fetcher are not seen by this instance.
        m_telephonyDisplayInfo = OverrideNetworkTypeFetcher.getInstance().getTelephonyDisplayInfo();
        Log.d("AndroidCellImpl", "telephonyDisplayInfo = " + m_telephonyDisplayInfo);
    }

    @Override
    public boolean IsCellAround() {
        return IsCellAround(this.m_cellInfo.getCellServiceState());
    }

    @Override
    public Wf3rdPartyInfoItf Get3rdPartyInfo() {
        return this.m_weFi3rdPartyNetworkInfo;
    }

    @Override
    public String GetApn() {
        return this.m_cellInfo.getApn();
    }

    @Override
    public int GetCdmaBsid() {
        // Each CDMA getter reads the location from the getter again and returns -1 when there is
        // no CDMA location.
        CdmaCellLocation cdmaCellIdentity = this.m_cellInfo.getCdmaCellIdentity();
        return cdmaCellIdentity != null ? cdmaCellIdentity.getBaseStationId() : -1;
    }

    @Override
    public int GetCdmaLat() {
        CdmaCellLocation cdmaCellIdentity = this.m_cellInfo.getCdmaCellIdentity();
        return cdmaCellIdentity != null ? cdmaCellIdentity.getBaseStationLatitude() : -1;
    }

    @Override
    public int GetCdmaLong() {
        CdmaCellLocation cdmaCellIdentity = this.m_cellInfo.getCdmaCellIdentity();
        return cdmaCellIdentity != null ? cdmaCellIdentity.getBaseStationLongitude() : -1;
    }

    @Override
    public int GetCdmaNid() {
        CdmaCellLocation cdmaCellIdentity = this.m_cellInfo.getCdmaCellIdentity();
        return cdmaCellIdentity != null ? cdmaCellIdentity.getNetworkId() : -1;
    }

    @Override
    public int GetCdmaSid() {
        CdmaCellLocation cdmaCellIdentity = this.m_cellInfo.getCdmaCellIdentity();
        return cdmaCellIdentity != null ? cdmaCellIdentity.getSystemId() : -1;
    }

    @Override
    public int[] GetCellBandwidths() {
        WeFiCellServiceState cellServiceState = this.m_cellInfo.getCellServiceState();
        // An empty array, not null, stands for an unknown service state, so callers can iterate
        // over the result without a check.
        return cellServiceState != null ? cellServiceState.getCellBandwidths() : new int[0];
    }

    @Override
    public TConnType GetConnType() {
        return TConnType.CNT_CELL;
    }

    @Override
    public int GetGsmArfcn() {
        // ARFCN, BSIC, EARFCN and the LTE signal values are computed by the support cell identity
        // helper from a new list of all cell info, fetched on every call.
        return OsObjects.factory().getSupportCellIdentity().getArfcn(OsObjects.factory().telephonyMgr().getAllCellInfo());
    }

    @Override
    public int GetGsmBsic() {
        return OsObjects.factory().getSupportCellIdentity().getBsic(OsObjects.factory().telephonyMgr().getAllCellInfo());
    }

    @Override
    public int GetGsmCid() {
        GsmCellLocation gsmCellIdentity = this.m_cellInfo.getGsmCellIdentity();
        return gsmCellIdentity != null ? gsmCellIdentity.getCid() : -1;
    }

    @Override
    public int GetGsmLac() {
        GsmCellLocation gsmCellIdentity = this.m_cellInfo.getGsmCellIdentity();
        return gsmCellIdentity != null ? gsmCellIdentity.getLac() : -1;
    }

    @Override
    public int GetGsmMcc() {
        int mcc;
        int i = -1;
        List<CellInfo> allCellInfo = OsObjects.factory().telephonyMgr().getAllCellInfo();
        if (!(allCellInfo == null || allCellInfo.isEmpty())) {
            // Each GSM entry with a usable MCC overwrites i, so the last one in the list wins;
            // Integer.MAX_VALUE marks an unavailable MCC and is skipped. For the entries GSM 310,
            // LTE, GSM MAX_VALUE the result is 310; with no GSM entry it stays -1.
            for (CellInfo next : allCellInfo) {
                if (next instanceof CellInfoGsm) {
                    CellIdentityGsm cellIdentity = ((CellInfoGsm) next).getCellIdentity();
                    if (!(cellIdentity == null || (mcc = cellIdentity.getMcc()) == Integer.MAX_VALUE)) {
                        i = mcc;
                    }
                }
            }
        }
        return i;
    }

    @Override
    public String GetGsmMccString() {
        return null;
    }

    @Override
    public int GetGsmMnc() {
        int mnc;
        int i = -1;
        List<CellInfo> allCellInfo = OsObjects.factory().telephonyMgr().getAllCellInfo();
        if (!(allCellInfo == null || allCellInfo.isEmpty())) {
            // Same scan as GetGsmMcc: the last GSM entry whose MNC is not Integer.MAX_VALUE
            // decides the result, otherwise it is -1.
            for (CellInfo next : allCellInfo) {
                if (next instanceof CellInfoGsm) {
                    CellIdentityGsm cellIdentity = ((CellInfoGsm) next).getCellIdentity();
                    if (!(cellIdentity == null || (mnc = cellIdentity.getMnc()) == Integer.MAX_VALUE)) {
                        i = mnc;
                    }
                }
            }
        }
        return i;
    }

    @Override
    public String GetGsmMncString() {
        return null;
    }

    @Override
    public int GetGsmPlmn() {
        // The operator id (MCC and MNC) comes as text; an empty or non-numeric one gives -1.
        try {
            // A null id also gives -1, because Integer.parseInt throws NumberFormatException for
            // null; so does a numeric id too large for an int.
            return Integer.parseInt(this.m_cellInfo.getCurrentNetworkOperatorId());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    @Override
    public int GetGsmPsc() {
        GsmCellLocation gsmCellIdentity = this.m_cellInfo.getGsmCellIdentity();
        return gsmCellIdentity != null ? gsmCellIdentity.getPsc() : -1;
    }

    @Override
    public int[] GetLteBands() {
        // LTE identity values come from the cell commands object, not from the cell info getter
        // used for GSM and CDMA.
        WeFiCellIdentityLte lteCellIdentity = OsObjects.factory().cellCmds().getLteCellIdentity();
        return lteCellIdentity != null ? lteCellIdentity.getBands() : new int[0];
    }

    @Override
    public int GetLteBandwidth() {
        WeFiCellIdentityLte lteCellIdentity = OsObjects.factory().cellCmds().getLteCellIdentity();
        return lteCellIdentity != null ? lteCellIdentity.getBandwidth() : -1;
    }

    @Override
    public int GetLteCid() {
        WeFiCellIdentityLte lteCellIdentity = OsObjects.factory().cellCmds().getLteCellIdentity();
        if (lteCellIdentity != null) {
            // Here and in GetLtePci and GetLteTac, Integer.MAX_VALUE marks an unavailable value
            // and is mapped to -1, the same as a missing identity.
            int ci = lteCellIdentity.getCi();
            if (ci != Integer.MAX_VALUE) {
                return ci;
            }
        }
        return -1;
    }

    @Override
    public int GetLteEarfcn() {
        return OsObjects.factory().getSupportCellIdentity().getEarfcn(OsObjects.factory().telephonyMgr().getAllCellInfo());
    }

    @Override
    public int GetLteMcc() {
        List<CellInfo> allCellInfo = OsObjects.factory().telephonyMgr().getAllCellInfo();
        int i = -1;
        // Unlike the GSM scan, this returns early on a null or empty list, with the same -1
        // result. Otherwise the last LTE entry with a usable MCC wins.
        if (allCellInfo == null || allCellInfo.isEmpty()) {
            return -1;
        }
        for (CellInfo next : allCellInfo) {
            if (next instanceof CellInfoLte) {
                CellIdentityLte cellIdentity = ((CellInfoLte) next).getCellIdentity();
                if (cellIdentity != null) {
                    int mcc = cellIdentity.getMcc();
                    if (mcc != Integer.MAX_VALUE) {
                        i = mcc;
                    }
                }
            }
        }
        return i;
    }

    @Override
    public int GetLteMnc() {
        List<CellInfo> allCellInfo = OsObjects.factory().telephonyMgr().getAllCellInfo();
        int i = -1;
        if (allCellInfo == null || allCellInfo.isEmpty()) {
            return -1;
        }
        for (CellInfo next : allCellInfo) {
            if (next instanceof CellInfoLte) {
                CellIdentityLte cellIdentity = ((CellInfoLte) next).getCellIdentity();
                if (cellIdentity != null) {
                    int mnc = cellIdentity.getMnc();
                    if (mnc != Integer.MAX_VALUE) {
                        i = mnc;
                    }
                }
            }
        }
        return i;
    }

    @Override
    public int GetLtePci() {
        WeFiCellIdentityLte lteCellIdentity = OsObjects.factory().cellCmds().getLteCellIdentity();
        if (lteCellIdentity != null) {
            int pci = lteCellIdentity.getPci();
            if (pci != Integer.MAX_VALUE) {
                return pci;
            }
        }
        return -1;
    }

    @Override
    public int GetLtePlmn() {
        WeFiCellIdentityLte lteCellIdentity = OsObjects.factory().cellCmds().getLteCellIdentity();
        // If either the MCC or the MNC is unavailable, the whole PLMN is reported as unknown
        // rather than half built.
        if (lteCellIdentity == null || lteCellIdentity.getMcc() == Integer.MAX_VALUE || lteCellIdentity.getMnc() == Integer.MAX_VALUE) {
            return -1;
        }
        // PLMN = MCC followed by the MNC padded to three digits
        String str = lteCellIdentity.getMcc() + String.format("%03d", new Object[]{Integer.valueOf(lteCellIdentity.getMnc())});
        try {
            // For MCC 310 and MNC 26 the string is "310" + "026", giving 310026; MNC 5 gives
            // 310005. A negative MNC such as -1 formats as "-01", and the resulting "310-01" fails
            // to parse, giving -1.
            return Integer.parseInt(str);
        } catch (NumberFormatException unused) {
            return -1;
        }
    }

    @Override
    public int GetLteRsrp() {
        return OsObjects.factory().getSupportCellIdentity().getRsrp(OsObjects.factory().telephonyMgr().getAllCellInfo());
    }

    @Override
    public int GetLteRsrq() {
        return OsObjects.factory().getSupportCellIdentity().getRsrq(OsObjects.factory().telephonyMgr().getAllCellInfo());
    }

    @Override
    public int GetLteRssnr() {
        return OsObjects.factory().getSupportCellIdentity().getRssnr(OsObjects.factory().telephonyMgr().getAllCellInfo());
    }

    @Override
    public int GetLteTac() {
        WeFiCellIdentityLte lteCellIdentity = OsObjects.factory().cellCmds().getLteCellIdentity();
        if (lteCellIdentity != null) {
            int tac = lteCellIdentity.getTac();
            if (tac != Integer.MAX_VALUE) {
                return tac;
            }
        }
        return -1;
    }

    @Override
    public String GetName() {
        return this.m_cellInfo.getCurrentNetworkOperatorName();
    }

    @Override
    public TCellNetworkType GetNetworkType() {
        TCellNetworkType tCellNetworkType = TCellNetworkType.CNT_UNKNOWN;
        // A null roaming type maps to CNT_UNKNOWN; any other value is mapped by CrossConversion.
        return this.m_cellInfo.getCellRoamingType() != null ? CrossConversion.fromWeFiCellRoamingType(this.m_cellInfo.getCellRoamingType()) : tCellNetworkType;
    }

    @Override
    public int GetNrArfcn() {
        WeFiCellIdentityNr nrCellIdentity = OsObjects.factory().cellCmds().getNrCellIdentity();
        return nrCellIdentity != null ? nrCellIdentity.getArfcn() : -1;
    }

    @Override
    public int[] GetNrBands() {
        WeFiCellIdentityNr nrCellIdentity = OsObjects.factory().cellCmds().getNrCellIdentity();
        return nrCellIdentity != null ? nrCellIdentity.getBands() : new int[0];
    }

    @Override
    public int GetNumReselectRecommendations() {
        return 0;
    }

    @Override
    public WfOpnCellItf GetOpn() {
        return null;
    }

    @Override
    public int GetPriorityGrade() {
        return 0;
    }

    @Override
    public int GetPriorityIndex() {
        return -1;
    }

    @Override
    public int GetRssi_dBm() {
        return this.m_cellInfo.getRssi();
    }

    @Override
    public int GetSubTech() {
        return this.m_cellInfo.getCellType();
    }

    @Override
    public String GetSubscriberId() {
        return this.m_cellInfo.getSubscriberId();
    }

    @Override
    public TCellTech GetTech() {
        WeFiCellPhoneType cellPhoneType = this.m_cellInfo.getCellPhoneType();
        TCellTech tCellTech = TCellTech.CTC_UNKNOWN;
        // A null phone type gives CTC_UNKNOWN. For SIP or NONE, a GSM location is checked before a
        // CDMA one, so GSM wins when both exist and CTC_UNKNOWN results when neither does. Every
        // other phone type goes through CrossConversion.
        if (cellPhoneType == null) {
            return tCellTech;
        }
        // For SIP/NONE phone types, derive the technology from the available cell location
        return (WeFiCellPhoneType.SIP.equals(cellPhoneType) || WeFiCellPhoneType.NONE.equals(cellPhoneType)) ? this.m_cellInfo.getGsmCellIdentity() != null ? TCellTech.CTC_GSM : this.m_cellInfo.getCdmaCellIdentity() != null ? TCellTech.CTC_CDMA : tCellTech : CrossConversion.fromWeFiCellPhoneType(cellPhoneType);
    }

    @Override
    public int GetTelephonyDisplayInfo() {
        // Returns the value copied at construction or set through setTelephonyDisplayInfo, not a
        // live read.
        return this.m_telephonyDisplayInfo;
    }

    @Override
    public boolean IsDataAvailable() {
        return this.m_cellInfo.isDataAvailable();
    }

    public void Set3rdPartyInfo(WeFi3rdPartyNetworkInfo weFi3rdPartyNetworkInfo) {
        this.m_weFi3rdPartyNetworkInfo = weFi3rdPartyNetworkInfo;
    }

    @Override
    public void SetOpn(WfOpnCellItf wfOpnCellItf) {
        // Only null is accepted, matching GetOpn, which always returns null; any non-null OPN
        // throws UnsupportedOperationException.
        if (wfOpnCellItf != null) {
            throw new UnsupportedOperationException("AndroidCellImpl.SetOpn: Not support get opn != null");
        }
    }

    public void setTelephonyDisplayInfo(int i) {
        // Changes only this instance's copy; the fetcher's cached value and other instances are
        // left as they are.
        this.m_telephonyDisplayInfo = i;
    }

    public AndroidCellImpl() {
        // This constructor leaves m_cellInfo null, so getters that read the cell info getter, such
        // as GetApn or IsCellAround, need an instance built with the other constructor.
        this.m_telephonyDisplayInfo = OverrideNetworkTypeFetcher.getInstance().getTelephonyDisplayInfo();
        Log.d("AndroidCellImpl", "telephonyDisplayInfo = " + this.m_telephonyDisplayInfo);
    }
}
