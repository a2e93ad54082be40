/*
 * Holds the fields of a register request: cnc, OS info, flags, identifier strings with int
 * companions, an app list, device make, model and screen size, and campaign and subscriber data.
 * There is no constructor logic; callers fill each field through its setter. The only behaviour
 * beyond storing is that setPersistentDeviceId writes the value to the Android log. Unset fields
 * keep Java defaults: zero for numbers, null for objects and arrays.
 */
package wefi.cl;

public class ReqRegisterV10 extends RequestV10 {

    private static final long serialVersionUID = 1L;


    private long cnc;
    private OsInfoV10 osInfo;
    private long flags;

    private String uuid;
    /**
     * This class does not derive an int field from its string, so setting uuid or uniqueIdHash
     * leaves uuidHashInt or uniqueIdHashInt unchanged until that field's own setter is called.
     */
    private int uuidHashInt;

    private String uniqueIdHash;
    private int uniqueIdHashInt;
    private String advertisingId;
    private int secSinceInst;
    /**
     * The array is stored and returned by reference, so changes the caller makes after setApps
     * show through getApps.
     */
    private AppInfo[] apps;
    private int appsOrder;
    private String manuf;
    private String model;
    private int resX;
    private int resY;
    private Cmpgn campaign;


    private String subscriberId;
    private String persistentDeviceId;

    public String getPersistentDeviceId() {
        return persistentDeviceId;
    }


    public void setPersistentDeviceId(String persistentDeviceId) {
        // Logs at error priority under the tag Profiles on every call, with the value in the
        // message; a null id is logged as the text null and is still stored.
        android.util.Log.e("Profiles", "Persistent Device Id = " + persistentDeviceId);

        this.persistentDeviceId = persistentDeviceId;
    }

    public long getCnc() {
        return cnc;
    }

    public void setCnc(long cnc) {
        this.cnc = cnc;
    }

    public OsInfoV10 getOsInfo() {
        return osInfo;
    }

    public void setOsInfo(OsInfoV10 osInfo) {
        this.osInfo = osInfo;
    }

    public long getFlags() {
        return flags;
    }

    public void setFlags(long flags) {
        this.flags = flags;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public int getUuidHashInt() {
        return uuidHashInt;
    }

    public void setUuidHashInt(int uuidHashInt) {
        this.uuidHashInt = uuidHashInt;
    }

    public String getUniqueIdHash() {
        return uniqueIdHash;
    }

    public void setUniqueIdHash(String uniqueIdHash) {
        this.uniqueIdHash = uniqueIdHash;
    }

    public int getUniqueIdHashInt() {
        return uniqueIdHashInt;
    }

    public void setUniqueIdHashInt(int uniqueIdHashInt) {
        this.uniqueIdHashInt = uniqueIdHashInt;
    }

    public int getSecSinceInst() {
        return secSinceInst;
    }

    public void setSecSinceInst(int secSinceInst) {
        this.secSinceInst = secSinceInst;
    }

    public AppInfo[] getApps() {
        return apps;
    }

    public void setApps(AppInfo[] apps) {
        this.apps = apps;
    }

    public int getAppsOrder() {
        return appsOrder;
    }

    public void setAppsOrder(int appsOrder) {
        this.appsOrder = appsOrder;
    }

    public String getManuf() {
        return manuf;
    }

    public void setManuf(String manuf) {
        this.manuf = manuf;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public int getResX() {
        return resX;
    }

    public void setResX(int resX) {
        this.resX = resX;
    }

    public int getResY() {
        return resY;
    }

    public void setResY(int resY) {
        this.resY = resY;
    }

    public Cmpgn getCampaign() {
        return campaign;
    }

    public void setCampaign(Cmpgn campaign) {
        this.campaign = campaign;
    }

    public String getSubscriberId() {
        return subscriberId;
    }

    public void setSubscriberId(String subscriberId) {
        this.subscriberId = subscriberId;
    }


    public String getAdvertisingId() {
        return advertisingId;
    }

    public void setAdvertisingId(String advertisingId) {
        this.advertisingId = advertisingId;
    }

}
