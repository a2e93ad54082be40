/*
 * Extends ConnSession with the state of a cellular connection: cellTech, cellSubTech,
 * cellTechChanged and mobileHs, plus an array of CellSubTechData entries. It also carries every
 * gsm-, lte-, nr- and cdma-prefixed field of CellData, and cellBandwidths, under the same names
 * and types, though nothing here copies values between the two classes. Every field is set and
 * read through a plain accessor with no checks. Only telephonyDisplayInfo starts at something
 * other than 0 or null.
 */
package wefi.cl;

import java.util.Arrays;

public class CellSession extends ConnSession {
    /**
     * Written as the int literal 1 and widened to the long 1L. Java serialization consults it only
     * if the class is serializable, which, since CellSession does not itself declare Serializable,
     * rests on ConnSession.
     */
    private static final long serialVersionUID = 1;
    private int cdmaBasestationId;
    private int cdmaLat;
    private int cdmaLong;
    private int cdmaNetworkId;
    private int cdmaSystemId;
    private int[] cellBandwidths;
    private int cellSubTech;
    /**
     * Null until setCellSubTechDataList runs; after that it is the caller's own array, not a copy.
     */
    private CellSubTechData[] cellSubTechDataList;
    private int cellTech;
    private int cellTechChanged;
    private int gsmArfcn;
    private int gsmBsic;
    private int gsmCid;
    private int gsmLac;
    private int gsmMcc;
    private String gsmMccString;
    private int gsmMnc;
    private String gsmMncString;
    private int gsmPsc;
    private int[] lteBands;
    private int lteBandwidth;
    private int lteCi;
    private int lteEarfcn;
    private int lteMcc;
    private int lteMnc;
    private int ltePci;
    private int lteRsrp;
    private int lteRsrq;
    private int lteRssnr;
    private int lteTac;
    private int mobileHs;
    private int nrArfcn;
    private int[] nrBands;
    /**
     * Starts at -1 rather than 0, so a read of -1 means either the setter was never called or it
     * was called with -1. CellSubTechData uses the same starting value for its field of this name.
     */
    private int telephonyDisplayInfo = -1;

    /**
     * Static, so it returns the class-wide value 1 without an instance.
     */
    public static long getSerialVersionUID() {
        return serialVersionUID;
    }

    public int getCellSubTech() {
        return this.cellSubTech;
    }

    public int getMobileHs() {
        return this.mobileHs;
    }

    public int getCellTech() {
        return this.cellTech;
    }

    public int getNrArfcn() {
        return this.nrArfcn;
    }

    public int[] getNrBands() {
        return this.nrBands;
    }

    public int[] getCellBandwidths() {
        return this.cellBandwidths;
    }

    public int getLteEarfcn() {
        return this.lteEarfcn;
    }

    public int getCdmaLat() {
        return this.cdmaLat;
    }

    public int getCdmaLong() {
        return this.cdmaLong;
    }

    public int getCdmaNetworkId() {
        return this.cdmaNetworkId;
    }

    public int getCdmaSystemId() {
        return this.cdmaSystemId;
    }

    public int getCellTechChanged() {
        return this.cellTechChanged;
    }

    public int getLteBandwidth() {
        return this.lteBandwidth;
    }

    public int[] getLteBands() {
        return this.lteBands;
    }

    public int getLteTac() {
        return this.lteTac;
    }

    public int getLteCi() {
        return this.lteCi;
    }

    public int getLteMcc() {
        return this.lteMcc;
    }

    public int getLteMnc() {
        return this.lteMnc;
    }

    public int getLtePci() {
        return this.ltePci;
    }

    public int getLteRsrp() {
        return this.lteRsrp;
    }

    public int getLteRsrq() {
        return this.lteRsrq;
    }

    public int getLteRssnr() {
        return this.lteRssnr;
    }

    public int getGsmMcc() {
        return this.gsmMcc;
    }

    public int getGsmMnc() {
        return this.gsmMnc;
    }

    public int getGsmLac() {
        return this.gsmLac;
    }

    public int getGsmCid() {
        return this.gsmCid;
    }

    public int getGsmPsc() {
        return this.gsmPsc;
    }

    public int getGsmArfcn() {
        return this.gsmArfcn;
    }

    public int getGsmBsic() {
        return this.gsmBsic;
    }

    public String getGsmMccString() {
        return this.gsmMccString;
    }

    public String getGsmMncString() {
        return this.gsmMncString;
    }

    public int getCdmaBasestationId() {
        return this.cdmaBasestationId;
    }

    public CellSubTechData[] getCellSubTechDataList() {
        return this.cellSubTechDataList;
    }

    public void setGsmMnc(int gsmMnc) {
        this.gsmMnc = gsmMnc;
    }

    public void setLteCi(int lteCi) {
        this.lteCi = lteCi;
    }

    /**
     * This setter and the other cdma setters use short parameter names (nid, sid, bid, lat, lon),
     * but each one writes straight into its cdma field with no conversion.
     */
    public void setCdmaNetworkId(int nid) {
        this.cdmaNetworkId = nid;
    }

    /**
     * Because no copy is taken, a caller that keeps the array and later replaces its elements
     * changes what getCellSubTechDataList and toString return.
     */
    public void setCellSubTechDataList(CellSubTechData[] dataList) {
        this.cellSubTechDataList = dataList;
    }

    public int getTelephonyDisplayInfo() {
        return this.telephonyDisplayInfo;
    }

    /**
     * Accepts any int, -1 included, so a caller can put the field back to its starting value.
     */
    public void setTelephonyDisplayInfo(int telephonyDisplayInfo) {
        this.telephonyDisplayInfo = telephonyDisplayInfo;
    }

    public void setNrArfcn(int nrArfcn) {
        this.nrArfcn = nrArfcn;
    }

    public void setNrBands(int[] nrBands) {
        this.nrBands = nrBands;
    }

    /**
     * Like setNrBands and setLteBands, this keeps the caller's array by reference, so the array
     * must not be reused for another session after it is passed in.
     */
    public void setCellBandwidths(int[] cellBandwidths) {
        this.cellBandwidths = cellBandwidths;
    }

    public void setLteEarfcn(int lteEarfcn) {
        this.lteEarfcn = lteEarfcn;
    }

    public void setCdmaLat(int lat) {
        this.cdmaLat = lat;
    }

    public void setCdmaLong(int lon) {
        this.cdmaLong = lon;
    }

    public void setCdmaSystemId(int sid) {
        this.cdmaSystemId = sid;
    }

    public void setLteBandwidth(int lteBandwidth) {
        this.lteBandwidth = lteBandwidth;
    }

    public void setLteBands(int[] lteBands) {
        this.lteBands = lteBands;
    }

    public void setLteTac(int lteTac) {
        this.lteTac = lteTac;
    }

    public void setLteMcc(int lteMcc) {
        this.lteMcc = lteMcc;
    }

    public void setLteMnc(int lteMnc) {
        this.lteMnc = lteMnc;
    }

    public void setLtePci(int ltePci) {
        this.ltePci = ltePci;
    }

    public void setLteRsrp(int lteRsrp) {
        this.lteRsrp = lteRsrp;
    }

    public void setLteRsrq(int lteRsrq) {
        this.lteRsrq = lteRsrq;
    }

    public void setLteRssnr(int lteRssnr) {
        this.lteRssnr = lteRssnr;
    }

    public void setGsmLac(int gsmLac) {
        this.gsmLac = gsmLac;
    }

    public void setGsmMcc(int gsmMcc) {
        this.gsmMcc = gsmMcc;
    }

    public void setGsmCid(int gsmCid) {
        this.gsmCid = gsmCid;
    }

    public void setGsmPsc(int gsmPsc) {
        this.gsmPsc = gsmPsc;
    }

    public void setGsmArfcn(int gsmArfcn) {
        this.gsmArfcn = gsmArfcn;
    }

    public void setGsmBsic(int gsmBsic) {
        this.gsmBsic = gsmBsic;
    }

    public void setGsmMccString(String gsmMccString) {
        this.gsmMccString = gsmMccString;
    }

    public void setGsmMncString(String gsmMncString) {
        this.gsmMncString = gsmMncString;
    }

    public void setCdmaBasestationId(int bid) {
        this.cdmaBasestationId = bid;
    }

    /**
     * This value is separate from the cellSubTech values inside the cellSubTechDataList entries;
     * setting one never updates the others.
     */
    public void setCellSubTech(int cellSubTech) {
        this.cellSubTech = cellSubTech;
    }

    public void setCellTech(int cellTech) {
        this.cellTech = cellTech;
    }

    public void setMobileHs(int mobileHs) {
        this.mobileHs = mobileHs;
    }

    /**
     * Stored as given; nothing in this class compares cellTech with an earlier value to derive it.
     */
    public void setCellTechChanged(int cellTechChanged) {
        this.cellTechChanged = cellTechChanged;
    }

    /**
     * Does not call super.toString(), so ConnSession state is not printed, and
     * telephonyDisplayInfo is not printed either. The two string fields are quoted, so a null
     * shows as gsmMccString='null'. Arrays.toString prints cellSubTechDataList as null when unset;
     * otherwise it calls each element's toString, which CellSubTechData does not override, so each
     * element appears in Object's class-name@hash form.
     */
    public String toString() {
        return "CellSession{cellTech=" + this.cellTech + ", cellSubTech=" + this.cellSubTech + ", cellTechChanged=" + this.cellTechChanged + ", mobileHs=" + this.mobileHs + ", lteBandwidth=" + this.lteBandwidth + ", lteBands=" + Arrays.toString(this.lteBands) + ", nrBands=" + Arrays.toString(this.nrBands) + ", nrArfcn=" + this.nrArfcn + ", cellBandwidths=" + Arrays.toString(this.cellBandwidths) + ", lteTac=" + this.lteTac + ", lteCi=" + this.lteCi + ", lteMcc=" + this.lteMcc + ", lteMnc=" + this.lteMnc + ", ltePci=" + this.ltePci + ", lteRsrp=" + this.lteRsrp + ", lteRsrq=" + this.lteRsrq + ", lteRssnr=" + this.lteRssnr + ", lteEarfcn=" + this.lteEarfcn + ", gsmMcc=" + this.gsmMcc + ", gsmMnc=" + this.gsmMnc + ", gsmLac=" + this.gsmLac + ", gsmCid=" + this.gsmCid + ", gsmPsc=" + this.gsmPsc + ", gsmArfcn=" + this.gsmArfcn + ", gsmBsic=" + this.gsmBsic + ", gsmMccString='" + this.gsmMccString + '\'' + ", gsmMncString='" + this.gsmMncString + '\'' + ", cdmaNetworkId=" + this.cdmaNetworkId + ", cdmaSystemId=" + this.cdmaSystemId + ", cdmaBasestationId=" + this.cdmaBasestationId + ", cdmaLat=" + this.cdmaLat + ", cdmaLong=" + this.cdmaLong + ", cellSubTechDataList=" + Arrays.toString(this.cellSubTechDataList) + '}';
    }
}
