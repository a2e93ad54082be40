package wefi.cl;

import com.bratenor.engine.logic.EnginePrefs;
import com.bratenor.infra.os.factories.OsObjects;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

import kotlin.Pair;

/**
 * Serializable bag of session values. Every numeric field starts at -1 and every string field
 * starts at null, so those values mean the field was never set.
 */
public class SessionData implements Serializable {

    private static final long serialVersionUID = 1L;
    private long callTime = -1;
    private long sipInitNum = -1;
    private long sipDropNum = -1;
    private long sipTotalNum = -1;
    private int apiLevel = -1;
    private long elapsedRealtime = -1;
    private long srvElapsedRealtime = -1;

    private String adId = null;  // Advertising ID
    private String encFields = null;

    private String locProviderName = null; // Location provider name

    private String mCarrierNameSim1 = null;
    private String mDisplayNameSim1 = null;

    private String mCarrierNameSim2 = null;
    private String mDisplayNameSim2 = null;

    private String networkOperatorName = null;

    public SessionData() {
    }

    /**
     * List that contains all fields and their corresponding values
     *
     * @return - a List of Pair<String,String>
     */
    public List<Pair<String, String>> asPairsList() {
        // The Pair array is built raw, so numeric fields go in as boxed Long or Integer. Despite
        // the declared type, not every second value is a String, and reading one as a String can
        // throw ClassCastException. Unset numbers appear as -1 and unset strings as null.
        Pair<String, String>[] pairs = new Pair[] {new Pair("callTime", callTime), new Pair("sipInitNum", sipInitNum),
                new Pair("sipDropNum", sipDropNum), new Pair("sipTotalNum", sipTotalNum),
                new Pair("apiLevel", apiLevel), new Pair("elapsedRealtime", elapsedRealtime),
                new Pair("srvElapsedRealtime", srvElapsedRealtime), new Pair("adId", adId),
                new Pair("encFields", encFields), new Pair("locProviderName", locProviderName),
                new Pair("mCarrierNameSim1", mCarrierNameSim1), new Pair("mDisplayNameSim1", mDisplayNameSim1),
                new Pair("mCarrierNameSim2", mCarrierNameSim2), new Pair("mDisplayNameSim2", mDisplayNameSim2),
                new Pair("networkOperatorName", networkOperatorName)};

        // Arrays.asList returns a fixed-size view of the array, so add or remove throws
        // UnsupportedOperationException. Entries keep the order they are written in above.
        return Arrays.asList(pairs);

    }

    /**
     * @return the adId
     */
    public String getAdId() {

        // The stored Advertising Id, as resolved by the OS factory

        String orig = EnginePrefs.getInstance().getAdvertisingId();
        // The value comes from EnginePrefs through the OS factory on every call. The adId field
        // written by setAdId is what asPairsList and serialization carry.
        String advertisingId = OsObjects.factory().getAdvertisingId(orig);

        return advertisingId;
    }

    /**
     * @return the apiLevel
     */
    public int getApiLevel() {
        return apiLevel;
    }

    /**
     * @return the callTime
     */
    public long getCallTime() {
        return callTime;
    }

    /**
     * @return the mCarrierNameSim1
     */
    public String getCarrierNameSim1() {
        return mCarrierNameSim1;
    }

    /**
     * @return the mCarrierNameSim2
     */
    public String getCarrierNameSim2() {
        return mCarrierNameSim2;
    }

    /**
     * @return the mDisplayNameSim1
     */
    public String getDisplayNameSim1() {
        return mDisplayNameSim1;
    }

    /**
     * @return the mDisplayNameSim2
     */
    public String getDisplayNameSim2() {
        return mDisplayNameSim2;
    }

    /**
     * @return the elapsedRealtime
     */
    public long getElapsedRealtime() {
        return elapsedRealtime;
    }

    /**
     * @return the encFields
     */
    public String getEncFields() {
        return encFields;
    }

    /**
     * @return the locProviderName
     */
    public String getLocProviderName() {
        return locProviderName;
    }

    /**
     * @return the networkOperatorName
     */
    public String getNetworkOperatorName() {
        return networkOperatorName;
    }

    /**
     * @return the sipDropNum
     */
    public long getSipDropNum() {
        return sipDropNum;
    }

    /**
     * @return the sipInitNum
     */
    public long getSipInitNum() {
        return sipInitNum;
    }

    /**
     * @return the sipTotalNum
     */
    public long getSipTotalNum() {
        return sipTotalNum;
    }

    /**
     * @return the srvElapsedRealtime
     */
    public long getSrvElapsedRealtime() {
        return srvElapsedRealtime;
    }

    /**
     * @param adId the adId to set
     */
    public void setAdId(String adId) {
        this.adId = adId;
    }

    /**
     * @param apiLevel the apiLevel to set
     */
    public void setApiLevel(int apiLevel) {
        this.apiLevel = apiLevel;
    }

    /**
     * @param callTime the callTime to set
     */
    public void setCallTime(long callTime) {
        this.callTime = callTime;
    }

    /**
     * @param carrierNameSim1 the mCarrierNameSim1 to set
     */
    public void setCarrierNameSim1(String carrierNameSim1) {
        this.mCarrierNameSim1 = carrierNameSim1;
    }

    /**
     * @param carrierNameSim2 the mCarrierNameSim2 to set
     */
    public void setCarrierNameSim2(String carrierNameSim2) {
        this.mCarrierNameSim2 = carrierNameSim2;
    }

    /**
     * @param displayNameSim1 the mDisplayNameSim1 to set
     */
    public void setDisplayNameSim1(String displayNameSim1) {
        this.mDisplayNameSim1 = displayNameSim1;
    }

    /**
     * @param mDisplayNameSim2 the mDisplayNameSim2 to set
     */
    public void setDisplayNameSim2(String mDisplayNameSim2) {
        this.mDisplayNameSim2 = mDisplayNameSim2;
    }

    /**
     * @param elapsedRealtime the elapsedRealtime to set
     */
    public void setElapsedRealtime(long elapsedRealtime) {
        this.elapsedRealtime = elapsedRealtime;
    }

    /**
     * @param encFields the encFields to set
     */
    public void setEncFields(String encFields) {
        this.encFields = encFields;
    }

    /**
     * @param locProviderName the locProviderName to set
     */
    public void setLocProviderName(String locProviderName) {
        this.locProviderName = locProviderName;
    }

    /**
     * @param networkOperatorName the networkOperatorName to set
     */
    public void setNetworkOperatorName(String networkOperatorName) {
        this.networkOperatorName = networkOperatorName;
    }

    /**
     * @param sipDropNum the sipDropNum to set
     */
    public void setSipDropNum(long sipDropNum) {
        this.sipDropNum = sipDropNum;
    }

    /**
     * @param sipInitNum the sipInitNum to set
     */
    public void setSipInitNum(long sipInitNum) {
        this.sipInitNum = sipInitNum;
    }

    /**
     * @param sipTotalNum the sipTotalNum to set
     */
    public void setSipTotalNum(long sipTotalNum) {
        this.sipTotalNum = sipTotalNum;
    }

    /**
     * @param srvElapsedRealtime the srvElapsedRealtime to set
     */
    public void setSrvElapsedRealtime(long srvElapsedRealtime) {
        this.srvElapsedRealtime = srvElapsedRealtime;
    }
}
