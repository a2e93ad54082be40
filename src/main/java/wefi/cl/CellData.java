/*
 * Holds one snapshot of cell-network readings as a mutable, serializable value object. Each field
 * is written by its setter and read back by its getter, with no validation, defaults or derived
 * values in between. Apart from a few shared fields such as cellId, lac, apn, networkType, signal,
 * plmn and qualityGrade, the fields are grouped by gsm, lte, nr and cdma prefixes. toString
 * renders every field on one line.
 */
package wefi.cl;

import java.io.Serializable;
import java.util.Arrays;

public class CellData implements Serializable {
    /**
     * Declared explicitly so that Java serialization compares this constant instead of a UID
     * computed from the class's shape. A stream must record the same value, 1, or reading it fails
     * with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;
    /**
     * cellAround and cellDataState are bytes, while every other numeric field is an int. Both
     * bytes start at 0, like the ints.
     */
    private byte cellAround;
    /**
     * The string forms of gsmMcc and gsmMnc sit beside the int fields below but are set
     * independently, and nothing here keeps the two in step. A string can keep characters an int
     * cannot; for example, "01" parses to the int 1.
     */
    private String gsmMccString;
    private String gsmMncString;
    private int qualityGrade;
    /**
     * Every int field starts at 0 until its setter runs, so a 0 read back cannot be told apart
     * from an explicitly stored 0.
     */
    private int gsmMcc;
    private int gsmMnc;
    /**
     * cellId and lac are strings, separate from the int gsmCid and gsmLac, and like every string
     * field they start as null.
     */
    private String cellId;
    private String lac;
    private String apn;
    private int networkType;
    private int signal;
    private int plmn;
    private byte cellDataState;
    private int lteTac;
    private int lteCi;
    private int lteMcc;
    private int lteMnc;
    private int ltePci;
    private int lteBandwidth;
    /**
     * The three array fields, lteBands, nrBands and cellBandwidths, start as null and are held by
     * reference. Each setter stores the caller's array and each getter hands back that same array,
     * so writing into it later changes this object too.
     */
    private int[] lteBands;
    private int[] nrBands;
    private int nrArfcn;
    private int[] cellBandwidths;
    private int lteRsrp;
    private int lteRsrq;
    private int lteRssnr;
    private int lteEarfcn;
    private int gsmLac;
    private int gsmCid;
    private int gsmPsc;
    private int gsmArfcn;
    private int gsmBsic;
    private int cdmaNetworkId;
    private int cdmaSystemId;
    private int cdmaBasestationId;
    private int cdmaLat;
    private int cdmaLong;

    public String getApn() {
        return this.apn;
    }

    public int getCdmaBasestationId() {
        return this.cdmaBasestationId;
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

    public byte getCellAround() {
        return this.cellAround;
    }

    public int[] getCellBandwidths() {
        return this.cellBandwidths;
    }

    public byte getCellDataState() {
        return this.cellDataState;
    }

    public String getCellId() {
        return this.cellId;
    }

    public int getGsmArfcn() {
        return this.gsmArfcn;
    }

    public int getGsmBsic() {
        return this.gsmBsic;
    }

    public int getGsmCid() {
        return this.gsmCid;
    }

    public int getGsmLac() {
        return this.gsmLac;
    }

    public int getGsmMcc() {
        return this.gsmMcc;
    }

    public String getGsmMccString() {
        return this.gsmMccString;
    }

    public int getGsmMnc() {
        return this.gsmMnc;
    }

    public String getGsmMncString() {
        return this.gsmMncString;
    }

    public int getGsmPsc() {
        return this.gsmPsc;
    }

    public String getLac() {
        return this.lac;
    }

    public int[] getLteBands() {
        return this.lteBands;
    }

    public int getLteBandwidth() {
        return this.lteBandwidth;
    }

    public int getLteCi() {
        return this.lteCi;
    }

    public int getLteEarfcn() {
        return this.lteEarfcn;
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

    public int getLteTac() {
        return this.lteTac;
    }

    public int getNetworkType() {
        return this.networkType;
    }

    public int getNrArfcn() {
        return this.nrArfcn;
    }

    public int[] getNrBands() {
        return this.nrBands;
    }

    public int getPlmn() {
        return this.plmn;
    }

    public int getQualityGrade() {
        return this.qualityGrade;
    }

    public int getSignal() {
        return this.signal;
    }

    /**
     * Static, so it reports the class constant 1 without an instance; every CellData shares that
     * one value.
     */
    public static long getSerialVersionUID() {
        return serialVersionUID;
    }

    /**
     * None of the setters checks its input: null strings and arrays, negative numbers and
     * out-of-range values are all kept exactly as passed.
     */
    public void setApn(String apn) {
        this.apn = apn;
    }

    public void setCdmaBasestationId(int cdmaBasestationId) {
        this.cdmaBasestationId = cdmaBasestationId;
    }

    public void setCdmaLat(int cdmaLat) {
        this.cdmaLat = cdmaLat;
    }

    public void setCdmaLong(int cdmaLong) {
        this.cdmaLong = cdmaLong;
    }

    public void setCdmaNetworkId(int cdmaNetworkId) {
        this.cdmaNetworkId = cdmaNetworkId;
    }

    public void setCdmaSystemId(int cdmaSystemId) {
        this.cdmaSystemId = cdmaSystemId;
    }

    /**
     * The byte is stored as given, so a caller holding an int must narrow it first; for example,
     * (byte) 200 arrives and is stored as -56.
     */
    public void setCellAround(byte cellAround) {
        this.cellAround = cellAround;
    }

    public void setCellBandwidths(int[] cellBandwidths) {
        this.cellBandwidths = cellBandwidths;
    }

    public void setCellDataState(byte cellDataState) {
        this.cellDataState = cellDataState;
    }

    public void setCellId(String cellId) {
        this.cellId = cellId;
    }

    public void setGsmArfcn(int gsmArfcn) {
        this.gsmArfcn = gsmArfcn;
    }

    public void setGsmBsic(int gsmBsic) {
        this.gsmBsic = gsmBsic;
    }

    public void setGsmCid(int gsmCid) {
        this.gsmCid = gsmCid;
    }

    public void setGsmLac(int gsmLac) {
        this.gsmLac = gsmLac;
    }

    public void setGsmMcc(int gsmMcc) {
        this.gsmMcc = gsmMcc;
    }

    public void setGsmMccString(String gsmMccString) {
        this.gsmMccString = gsmMccString;
    }

    public void setGsmMnc(int gsmMnc) {
        this.gsmMnc = gsmMnc;
    }

    public void setGsmMncString(String gsmMncString) {
        this.gsmMncString = gsmMncString;
    }

    public void setGsmPsc(int gsmPsc) {
        this.gsmPsc = gsmPsc;
    }

    public void setLac(String lac) {
        this.lac = lac;
    }

    public void setLteBands(int[] lteBands) {
        this.lteBands = lteBands;
    }

    public void setLteBandwidth(int lteBandwidth) {
        this.lteBandwidth = lteBandwidth;
    }

    public void setLteCi(int lteCi) {
        this.lteCi = lteCi;
    }

    public void setLteEarfcn(int lteEarfcn) {
        this.lteEarfcn = lteEarfcn;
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

    public void setLteTac(int lteTac) {
        this.lteTac = lteTac;
    }

    public void setNetworkType(int networkType) {
        this.networkType = networkType;
    }

    public void setNrArfcn(int nrArfcn) {
        this.nrArfcn = nrArfcn;
    }

    public void setNrBands(int[] nrBands) {
        this.nrBands = nrBands;
    }

    public void setPlmn(int plmn) {
        this.plmn = plmn;
    }

    public void setQualityGrade(int qualityGrade) {
        this.qualityGrade = qualityGrade;
    }

    public void setSignal(int signal) {
        this.signal = signal;
    }

    /**
     * Builds the text by plain concatenation, in a fixed order that differs from declaration
     * order. Strings are wrapped in single quotes, so an unset cellId shows as cellId='null'.
     * Arrays go through Arrays.toString, which gives [3, 7] for a two-element array and null for
     * an unset one. The byte fields are cast to int, which prints the same signed decimal, for
     * example -56.
     */
    public String toString() {
        return "CellData{cellId='" + this.cellId + "', lac='" + this.lac + "', apn='" + this.apn + "', networkType=" + this.networkType + ", signal=" + this.signal + ", qualityGrade=" + this.qualityGrade + ", plmn=" + this.plmn + ", cellDataState=" + ((int) this.cellDataState) + ", cellAround=" + ((int) this.cellAround) + ", lteTac=" + this.lteTac + ", lteCi=" + this.lteCi + ", lteMcc=" + this.lteMcc + ", lteMnc=" + this.lteMnc + ", ltePci=" + this.ltePci + ", lteBandwidth=" + this.lteBandwidth + ", lteBands=" + Arrays.toString(this.lteBands) + ", nrBands=" + Arrays.toString(this.nrBands) + ", nrArfcn=" + this.nrArfcn + ", cellBandwidths=" + Arrays.toString(this.cellBandwidths) + ", lteRsrp=" + this.lteRsrp + ", lteRsrq=" + this.lteRsrq + ", lteRssnr=" + this.lteRssnr + ", lteEarfcn=" + this.lteEarfcn + ", gsmMcc=" + this.gsmMcc + ", gsmMnc=" + this.gsmMnc + ", gsmLac=" + this.gsmLac + ", gsmCid=" + this.gsmCid + ", gsmPsc=" + this.gsmPsc + ", gsmArfcn=" + this.gsmArfcn + ", gsmBsic=" + this.gsmBsic + ", gsmMccString='" + this.gsmMccString + "', gsmMncString='" + this.gsmMncString + "', cdmaNetworkId=" + this.cdmaNetworkId + ", cdmaSystemId=" + this.cdmaSystemId + ", cdmaBasestationId=" + this.cdmaBasestationId + ", cdmaLat=" + this.cdmaLat + ", cdmaLong=" + this.cdmaLong + '}';
    }
}
