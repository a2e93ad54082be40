/*
 * Holds the results and context of one speed-test run and moves them between Android components as
 * a Parcelable. The data covers per-chunk receive and transmit samples, latency samples, scores,
 * Wi-Fi and cell identifiers, and device, OS and location details. Callers fill it through setters
 * as the test proceeds. setLastRx and setLastTx append a chunk and remember its byte count,
 * setLatency appends the next latency sample, addScanlistItem records a scanned access point, and
 * setSpeedScores copies scores from a MeasurementReply in one step. The Parcel constructor reads
 * every field in exactly the order writeToParcel writes them, so the two must always be changed
 * together.
 */
package com.bratenor.sdk.common;

import android.os.Parcel;
import android.os.Parcelable;

import com.bratenor.types.netscore.MeasurementReply;

import java.util.ArrayList;
import java.util.List;

public class SpeedTestData implements Parcelable {

    public static final int DataTechWifi = -1;

    /**
     * pingLatency, RxSpeedMbs and TxSpeedMbs are filled by setSpeedScores from a MeasurementReply.
     * The two speeds can also be set directly.
     */
    private int pingLatency;
    private double RxSpeedMbs;
    private double TxSpeedMbs;
    private int Quality;
    private String videoScore;
    private String voipScore;
    private String networkScore;
    private String GamingScore;
    /**
     * RxList and TxList stay null until the first chunk is added or TxList is replaced, so
     * getRxList and getTxList can return null.
     */
    private List<DataListPojo> RxList;
    private List<DataListPojo> TxList;
    private String BSSID;
    private String SSID;
    /**
     * LastRx and LastTx hold the byte count of the most recently added receive or transmit chunk,
     * not a running total.
     */
    private long LastRx;
    private long LastTx;
    private int RsrqCalc;
    private int Ber;
    private int Frequency;

    /**
     * Leaves RxList, TxList and ScanList null, LatencyList empty, SpeedTestVer at 4 and the other
     * numbers at 0.
     */
    public SpeedTestData(){

    }

    /**
     * Defaults to 4 for locally built objects. The Parcel constructor overwrites it with the value
     * the writing side sent.
     */
    private int SpeedTestVer = 4;

    private String Pkg;
    private String AppVer;
    private String SdkVer;

    private long CNC;
    private float UploadSpeedKbps;
    private float DownloadSpeedKbps;
    private long TotalRxBytes;
    private long TotalTxBytes;
    private long TotalRxTestMillisec;
    private long TotalTxTestMillisec;
    private long EventTimeUtc0;
    private long LocTimeMillis;
    private String OSStr;
    private int OSMajor;
    private int OSMinor;
    private String DeviceManufacturer;
    private String DeviceModel;
    private int Android_OS_SDK_INT;

    // Location
    private Double Lat;
    private Double Lng;
    private Double HorzAcc;
    private Double VertAcc;
    private Double Altitude;
    private Double SpeedMetersSec;
    private int MotionType;
    private int MotionConfidence;

    // 4th set
    private String ActiveHomeCarrierCalc;
    private String ActiveHomeCarrierCalcDtl;
    private String ActiveSimCarrierCalc;
    private String ActiveSimCarrierCDtl;
    private String ActiveSimDisplayNameDtl;
    private String ActiveSimDisplayNameCalc;
    private String ActiveHomeCarrierDtl;
    private String ActiveSimCarrierDtl;
    private String DataTechCalc;
    private String DataTechDtl;
    private int PlmnCalc;
    private String PlmnDtl;
    private int CidCalc;
    private String CidDtl;
    private int LacTacCalc;
    private String LacTacDtl;
    private String MeasuredNetwork;
    private int RssnrCalc;
    private String RsrqDtl;
    private String RssnrDtl;

    // 5th set
    private int JitterMs;
    /**
     * Created eagerly so setLatency and the Parcel constructor's readList can append without a
     * null check. The position of each entry is meaningful; see getLatency.
     */
    private List<Long> LatencyList = new ArrayList<Long>();

    // 6th set
    private List<ScanListPojo> ScanList;

    /**
     * canceled and testDone travel through the parcel as single bytes, 1 for true and 0 for false.
     */
    private boolean canceled;

    private float optimalSpeed;

    private boolean testDone;

    private String Encryption;

    /**
     * One scanned access point. writeToParcel and the Parcel constructor both use the order SSID,
     * BSSID, Frequency.
     */
    public static class ScanListPojo implements Parcelable {

        String SSID;
        String BSSID;
        int Frequency;

        public ScanListPojo(Parcel in) {
            SSID = in.readString();
            BSSID = in.readString();
            Frequency = in.readInt();
        }

        /**
         * Copies only the name and the BSSID string from the access-point info. Frequency
         * therefore keeps its default 0 for entries built this way, and that 0 is what gets
         * parceled.
         */
        public ScanListPojo(WeFiAPInfo ap) {
            SSID = ap.getSSID();
            BSSID = ap.getBSSIDAsString();
        }

        /**
         * Used by Parcel.createTypedArrayList in the outer Parcel constructor to rebuild each scan
         * entry in list order.
         */
        public static final Creator<ScanListPojo> CREATOR = new Creator<ScanListPojo>() {
            @Override
            public ScanListPojo createFromParcel(Parcel in) {
                return new ScanListPojo(in);
            }

            @Override
            public ScanListPojo[] newArray(int size) {
                return new ScanListPojo[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(SSID);
            dest.writeString(BSSID);
            dest.writeInt(Frequency);
        }
    }

    /**
     * One measured chunk: a sequence number, a byte count, a millisecond value, four radio
     * readings and a data-technology string.
     */
    public static class DataListPojo implements Parcelable {
        int ChunkSN;
        long ChunkBytes;
        long ChunkMSec;
        String ChunkDataTechCalc;
        int ChunkRssi;
        int ChunkRssnr;
        int ChunkRsrq;
        int ChunkBer;

        /**
         * The technology string is passed last here, although it is declared fourth among the
         * fields. Match callers to this argument order, not to the declarations.
         */
        public  DataListPojo(int sn, long Bytes, long mSec, int Rssi, int Rssnr, int Rsrq, int Ber, String calc){

            this.ChunkSN = sn;
            this.ChunkBytes = Bytes;
            this.ChunkMSec = mSec;
            this.ChunkRssi = Rssi;
            this.ChunkRssnr = Rssnr;
            this.ChunkRsrq = Rsrq;
            this.ChunkBer = Ber;
            this.ChunkDataTechCalc = calc;
        }
        /**
         * Leaves all numbers at 0 and the technology string null; the setters fill them
         * afterwards.
         */
        public DataListPojo (){

        }

        /**
         * Reads in the order writeToParcel writes: SN, bytes, millisecond value, Rssi, Rssnr,
         * Rsrq, Ber, then the string last. Any new field must be added at the same position in
         * both methods.
         */
        public DataListPojo(Parcel in) {
            ChunkSN = in.readInt();
            ChunkBytes = in.readLong();
            ChunkMSec = in.readLong();
            ChunkRssi = in.readInt();
            ChunkRssnr = in.readInt();
            ChunkRsrq = in.readInt();
            ChunkBer = in.readInt();
            ChunkDataTechCalc = in.readString();
        }

        public static final Creator<DataListPojo> CREATOR = new Creator<DataListPojo>() {
            @Override
            public DataListPojo createFromParcel(Parcel in) {
                return new DataListPojo(in);
            }

            @Override
            public DataListPojo[] newArray(int size) {
                return new DataListPojo[size];
            }
        };

        /**
         * Returns the same static CREATOR instance that the outer Parcel constructor uses.
         */
        public static Creator<DataListPojo> getCREATOR() {
            return CREATOR;
        }

        public int getSN() {
            return ChunkSN;
        }

        public void setSN(int chunkSN) {
            this.ChunkSN = chunkSN;
        }

        public long getBytes() {
            return ChunkBytes;
        }

        public void setBytes(long chunkBytes) {
            this.ChunkBytes = chunkBytes;
        }

        public long getMsec() {
            return ChunkMSec;
        }

        public void setMsec(long chunkMSec) {
            this.ChunkMSec = chunkMSec;
        }

        public int getRssi() {
            return ChunkRssi;
        }

        public void setRssi(int chunkRssi) {
            this.ChunkRssi = chunkRssi;
        }

        public int getRssnr() {
            return ChunkRssnr;
        }

        public void setRssnr(int chunkRssnr) {
            this.ChunkRssnr = chunkRssnr;
        }

        public int getRsrq() {
            return ChunkRsrq;
        }

        public void setRsrq(int chunkRsrq) {
            this.ChunkRsrq = chunkRsrq;
        }

        public int getBer() {
            return ChunkBer;
        }

        public void setBer(int chunkBer) {
            this.ChunkBer = chunkBer;
        }

        public String getCellDataTechCalc() {
            return ChunkDataTechCalc;
        }

        public void setCellDataTechCalc(String chunkDataTechCalc) {
            this.ChunkDataTechCalc = chunkDataTechCalc;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(ChunkSN);
            dest.writeLong(ChunkBytes);
            dest.writeLong(ChunkMSec);
            dest.writeInt(ChunkRssi);
            dest.writeInt(ChunkRssnr);
            dest.writeInt(ChunkRsrq);
            dest.writeInt(ChunkBer);
            dest.writeString(ChunkDataTechCalc);
        }
    }

    /**
     * Returns the first latency sample, or 0 when none has been recorded.
     */
    public long getLatency(){
        return getLatency(0);
    }

    /**
     * Reads LatencyList by position: 0 for getLatency, 1 for getTxLatency, 2 for getRxLatency and
     * 3 for getEndLatency. A position past the end gives 0 rather than an exception. For example,
     * with samples [30, 45], getTxLatency gives 45, while getRxLatency and getEndLatency give 0.
     * The callers pass only 0 to 3, so negative positions never reach here.
     */
    private long getLatency(int pos){
        long latency = 0;

        if (pos >= LatencyList.size()){
            return latency;
        }
        // Unboxing is guarded, so a null entry yields 0 instead of a NullPointerException.
        Long value = LatencyList.get(pos);

        if (value != null) {
            latency = value;
        }

        return latency;
    }

    /**
     * Rebuilds an object written by writeToParcel, reading each value in the identical order and
     * with the matching type. A single mismatch shifts every later read. GamingScore comes before
     * networkScore both here and in writeToParcel, unlike in the field declarations.
     */
    public SpeedTestData(Parcel in) {
        LastRx = in.readLong();
        LastTx = in.readLong();
        Quality = in.readInt();
        videoScore = in.readString();
        voipScore = in.readString();
        GamingScore = in.readString();
        networkScore = in.readString();
        // createTypedArrayList returns null when writeTypedList was given a null list. An unset
        // RxList or TxList therefore stays null after the round trip.
        RxList = in.createTypedArrayList(DataListPojo.CREATOR);
        TxList = in.createTypedArrayList(DataListPojo.CREATOR);

        BSSID = in.readString();
        SSID = in.readString();
        RsrqCalc = in.readInt();
        Ber = in.readInt();
        Frequency = in.readInt();
        Pkg = in.readString();
        AppVer = in.readString();
        SdkVer = in.readString();
        CNC = in.readLong();
        UploadSpeedKbps = in.readFloat();
        DownloadSpeedKbps = in.readFloat();
        TotalRxBytes = in.readLong();
        TotalTxBytes = in.readLong();
        TotalRxTestMillisec = in.readLong();
        TotalTxTestMillisec = in.readLong();
        EventTimeUtc0 = in.readLong();
        LocTimeMillis = in.readLong();
        OSStr = in.readString();
        OSMajor = in.readInt();
        OSMinor = in.readInt();
        DeviceManufacturer = in.readString();
        DeviceModel = in.readString();
        Android_OS_SDK_INT = in.readInt();
        // The location values are written with writeValue, which tags each one and allows null. A
        // missing coordinate comes back as null rather than 0.
        Lat = (Double) in.readValue(Double.class.getClassLoader());
        Lng = (Double) in.readValue(Double.class.getClassLoader());
        HorzAcc = (Double) in.readValue(Double.class.getClassLoader());
        VertAcc = (Double) in.readValue(Double.class.getClassLoader());
        Altitude = (Double) in.readValue(Double.class.getClassLoader());
        SpeedMetersSec = (Double) in.readValue(Double.class.getClassLoader());
        MotionType = in.readInt();
        MotionConfidence = in.readInt();

        ActiveHomeCarrierCalc = in.readString();
        ActiveHomeCarrierCalcDtl = in.readString();
        ActiveSimCarrierCalc = in.readString();
        ActiveSimCarrierCDtl = in.readString();
        ActiveSimDisplayNameDtl = in.readString();
        ActiveSimDisplayNameCalc = in.readString();
        ActiveHomeCarrierDtl = in.readString();
        ActiveSimCarrierDtl = in.readString();
        DataTechCalc = in.readString();
        DataTechDtl = in.readString();
        PlmnCalc = in.readInt();
        PlmnDtl = in.readString();
        CidCalc = in.readInt();
        CidDtl = in.readString();
        LacTacCalc = in.readInt();
        LacTacDtl = in.readString();
        MeasuredNetwork = in.readString();
        RssnrCalc = in.readInt();
        RsrqDtl = in.readString();
        RssnrDtl = in.readString();

        // Rebuilt with ScanListPojo.CREATOR. A null list on the writing side stays null here.
        ScanList = in.createTypedArrayList(ScanListPojo.CREATOR);
        // Booleans were written as one byte each; any nonzero byte reads as true.
        canceled = in.readByte() != 0;
        optimalSpeed = in.readFloat();
        testDone = in.readByte() != 0;

        Encryption = in.readString();
        // Replaces the default 4 with the sender's version.
        SpeedTestVer = in.readInt();
        pingLatency = in.readInt();
        RxSpeedMbs = in.readDouble();
        TxSpeedMbs = in.readDouble();
        JitterMs = in.readInt();
        // Appends into the already-created LatencyList and keeps sample order, so the positional
        // latency getters see the same slots as on the writing side.
        in.readList(LatencyList, null);

    }

    /**
     * Entry point Android uses to recreate SpeedTestData instances and arrays from a Parcel.
     */
    public static final Creator<SpeedTestData> CREATOR = new Creator<SpeedTestData>() {
        @Override
        public SpeedTestData createFromParcel(Parcel in) {
            return new SpeedTestData(in);
        }

        @Override
        public SpeedTestData[] newArray(int size) {
            return new SpeedTestData[size];
        }
    };

    /**
     * Creates TxList on first use, then appends. Within this class it is reached only through
     * setLastTx.
     */
    private void addItemtTxList(DataListPojo item)
    {
        if (this.TxList == null)
        {
            this.TxList = new ArrayList<>();
        }
        this.TxList.add(item);
    }
    /**
     * Creates RxList lazily in the same way. Because it is public, callers can add a chunk without
     * changing LastRx.
     */
    public void addItemtRxList(DataListPojo item)
    {
        if (this.RxList == null)
        {
            this.RxList = new ArrayList<>();
        }
        this.RxList.add(item);
    }

    /**
     * Wraps the access-point info in a ScanListPojo and creates ScanList on first use. Entries
     * keep insertion order.
     */
    public void addScanlistItem(WeFiAPInfo ap)
    {
        if (this.ScanList == null)
        {
            this.ScanList = new ArrayList<>();
        }
        this.ScanList.add(new ScanListPojo(ap));
    }


    /**
     * Returns what setDownloadSpeedKbps stored; no averaging happens in this class.
     */
    public float getAvgDownloadSpeedKbps() {
        return DownloadSpeedKbps;
    }

    /**
     * Returns the value stored by setOptimalSpeed unchanged.
     */
    public float getDownloadOptimalSpeedKbps() {
        return optimalSpeed;
    }

    public float getAvgUploadSpeedKbps() {
        return UploadSpeedKbps;
    }

    public double getRxSpeedMbs() {
        return RxSpeedMbs;
    }

    public void setRxSpeedMbs(double rxSpeedMbs) {
        this.RxSpeedMbs = rxSpeedMbs;
    }

    public double getTxSpeedMbs() {
        return TxSpeedMbs;
    }

    public void setTxSpeedMbs(double txSpeedMbs) {
        this.TxSpeedMbs = txSpeedMbs;
    }

    /**
     * Unlike getLastTx, returns the byte count as a decimal string. For example, a last chunk of
     * 1500 bytes gives "1500", and the result is "0" before any chunk.
     */
    public String getLastRx() {
        return String.valueOf(LastRx);
    }

    /**
     * Appends the chunk to RxList, then records its byte count as LastRx. lastRx must not be null,
     * since getBytes is called on it.
     */
    public void setLastRx(DataListPojo lastRx) {
        addItemtRxList(lastRx);
        this.LastRx = lastRx.getBytes();
    }

    public String getGamingScore() {
        return GamingScore;
    }

    public int getQuality() {
        return Quality;
    }

    public String getVideoScore() {
        return videoScore;
    }

    public String getVoipScore() {
        return voipScore;
    }

    public String getNetworkScore() {
        return networkScore;
    }

    public List<DataListPojo> getRxList() {
        return RxList;
    }

    public List<DataListPojo> getTxList() {
        return TxList;
    }

    public long getLastTx() {
        return LastTx;
    }

    /**
     * Same pattern for the transmit side: append to TxList, then LastTx takes the chunk's byte
     * count.
     */
    public void setLastTx(DataListPojo lastTx) {
        addItemtTxList(lastTx);
        LastTx = lastTx.getBytes();
    }

    public void setOptimalSpeed(float optimalSpeed) {
        this.optimalSpeed = optimalSpeed;
    }

    public String getEncryption() {
        return Encryption;
    }

    public void setEncryption(String encryption) {
        Encryption = encryption;
    }

    /**
     * Copies the description scores, latency and both speeds from the reply. A null reply leaves
     * every field unchanged. The total score is rounded to a whole number and then printed as a
     * double, so a total of 86.6 is stored as "87.0".
     */
    public void setSpeedScores(MeasurementReply reply)
    {
        if(null!=reply) { // filling analytics fields from MeasurementReply
            this.videoScore = reply.getVideoScoreDesc();
            this.voipScore = reply.getVoipScoreDesc();
            this.networkScore = Double.toString(Math.round(reply.getTotalScore()));
            this.GamingScore = reply.getGamingScoreDesc();
            // The reply's latency goes to pingLatency, which is separate from the LatencyList
            // samples read by getLatency and its siblings.
            this.pingLatency = reply.getLatency();
            this.RxSpeedMbs = reply.getRxSpeed();
            this.TxSpeedMbs = reply.getTxSpeed();
        }
    }

    public String getMeasuredNetwork() {
        return MeasuredNetwork;
    }

    public void setMeasuredNetwork(String measuredNetwork) {
        MeasuredNetwork = measuredNetwork;
    }

    public int getPingLatency() {
        return pingLatency;
    }

    public void setQuality(int quality) {
        Quality = quality;
    }

    /**
     * Appends rather than replaces. The first call fills the getLatency slot, the second
     * getTxLatency, the third getRxLatency and the fourth getEndLatency, so calls must come in
     * that order. Further calls are stored and parceled but have no named getter.
     */
    public void setLatency(long lat) {
        LatencyList.add(lat);
    }

    public long getEndLatency(){
        return getLatency(3);
    }

    public long getRxLatency(){
        return getLatency(2);
    }

    public long getTxLatency(){
        return getLatency(1);
    }

    public void setJitterMs(int jitterMs) {
        this.JitterMs = jitterMs;
    }

    public int getJitterMs() {
        return JitterMs;
    }

    public void setVideoScore(String videoScore) {
        this.videoScore = videoScore;
    }

    public void setVoipScore(String voipScore) {
        this.voipScore = voipScore;
    }

    /**
     * The flag is read back through isTestDone and carried through the parcel as a byte.
     */
    public void setIsDone(boolean done) {testDone = done;}

    public boolean isTestDone() {
        return testDone;
    }

    public void setIsCanceled(boolean canceled)
    {
        this.canceled = canceled;
    }

    public boolean getIsCanceled()
    {
        return this.canceled;
    }

    /**
     * Replaces the whole transmit list, possibly with null, and leaves LastTx as it was.
     */
    public void setTxList(List<DataListPojo> txList) {
        this.TxList = txList;
    }

    public void setBssid(String bssid) {
        BSSID = bssid;
    }

    public void setSsid(String ssid) {
        SSID = ssid;
    }

    public void setRsrq(int rsrqCalc) {
        RsrqCalc = rsrqCalc;
    }

    public void setBer(int ber) {
        Ber = ber;
    }

    public void setFrequency(int freq) {
        Frequency = freq;
    }

    public void setPkg(String pkg) {
        Pkg = pkg;
    }

    public void setAppVer(String appVer) {
        AppVer = appVer;
    }

    public void setSdkVer(String sdkVer) {
        SdkVer = sdkVer;
    }

    public void setCNC(long CNC) {
        this.CNC = CNC;
    }

    public void setUploadSpeedKbps(float uploadSpeedKbps) {
        UploadSpeedKbps = uploadSpeedKbps;
    }

    public void setDownloadSpeedKbps(float downloadSpeedKbps) {
        DownloadSpeedKbps = downloadSpeedKbps;
    }

    public void setTotalRxBytes(long totalRxBytes) {
        TotalRxBytes = totalRxBytes;
    }

    public void setTotalTxBytes(long totalTxBytes) {
        TotalTxBytes = totalTxBytes;
    }

    public long getTotalRxTestMillisec() {
        return TotalRxTestMillisec;
    }

    public void setTotalRxTestMillisec(long totalRxTestMillisec) {
        TotalRxTestMillisec = totalRxTestMillisec;
    }

    public long getTotalTxTestMillisec() {
        return TotalTxTestMillisec;
    }

    public long getTotalTxBytes() {
        return TotalTxBytes;
    }

    public void setTotalTxTestMillisec(long totalTxTestMillisec) {
        TotalTxTestMillisec = totalTxTestMillisec;
    }

    public void setEventTimeUtc0(long eventTimeUtc0) {
        EventTimeUtc0 = eventTimeUtc0;
    }

    public void setLocTimeMillis(long locTimeMillis) {
        LocTimeMillis = locTimeMillis;
    }

    public void setOSStr(String OSStr) {
        this.OSStr = OSStr;
    }

    public void setOSMajor(int OSMajor) {
        this.OSMajor = OSMajor;
    }

    public void setOSMinor(int OSMinor) {
        this.OSMinor = OSMinor;
    }

    public void setDeviceManufacturer(String deviceManufacturer) {
        DeviceManufacturer = deviceManufacturer;
    }

    public void setDeviceModel(String deviceModel) {
        DeviceModel = deviceModel;
    }

    public void setAndroid_OS_SDK_INT(int android_OS_SDK_INT) {
        Android_OS_SDK_INT = android_OS_SDK_INT;
    }

    /**
     * The location getters return boxed Doubles that are null until set, so callers that unbox
     * must check first.
     */
    public Double getLat() {
        return Lat;
    }

    public Double getLng() {
        return Lng;
    }

    public Double getHorzAcc() {
        return HorzAcc;
    }

    public Double getVertAcc() {
        return VertAcc;
    }

    public Double getAltitude() {
        return Altitude;
    }

    public Double getSpeedMetersSec(float speedTest) {
        return SpeedMetersSec;
    }

    public int getMotionType() {
        return MotionType;
    }

    public int getMotionConfidence() {
        return MotionConfidence;
    }

    public void setLat(Double lat) {
        Lat = lat;
    }

    public void setLng(Double lng) {
        Lng = lng;
    }

    public void setHorzAcc(Double horzAcc) {
        HorzAcc = horzAcc;
    }

    public void setVertAcc(Double vertAcc) {
        VertAcc = vertAcc;
    }

    public void setAltitude(Double altitude) {
        Altitude = altitude;
    }

    public void setSpeedMetersSec(Double speedMetersSec) {
        SpeedMetersSec = speedMetersSec;
    }

    public void setMotionType(int motionType) {
        MotionType = motionType;
    }

    public void setMotionConfidence(int motionConfidence) {
        MotionConfidence = motionConfidence;
    }

    public void setActiveHomeCarrierCalc(String activeHomeCarrierCalc) {
        ActiveHomeCarrierCalc = activeHomeCarrierCalc;
    }

    public void setActiveHomeCarrierCalcDtl(String activeHomeCarrierCalcDtl) {
        ActiveHomeCarrierCalcDtl = activeHomeCarrierCalcDtl;
    }

    public void setActiveSimCarrierCalc(String activeSimCarrierCalc) {
        ActiveSimCarrierCalc = activeSimCarrierCalc;
    }

    public void setActiveSimCarrierCDtl(String activeSimCarrierCDtl) {
        ActiveSimCarrierCDtl = activeSimCarrierCDtl;
    }

    public void setActiveSimDisplayNameDtl(String activeSimDisplayNameDtl) {
        ActiveSimDisplayNameDtl = activeSimDisplayNameDtl;
    }

    public void setActiveSimDisplayNameCalc(String activeSimDisplayNameCalc) {
        ActiveSimDisplayNameCalc = activeSimDisplayNameCalc;
    }

    public void setActiveHomeCarrierDtl(String activeHomeCarrierDtl) {
        ActiveHomeCarrierDtl = activeHomeCarrierDtl;
    }

    public void setActiveSimCarrierDtl(String activeSimCarrierDtl) {
        ActiveSimCarrierDtl = activeSimCarrierDtl;
    }

    public void setDataTechCalc(String dataTechCalc) {
        DataTechCalc = dataTechCalc;
    }

    public void setDataTechDtl(String dataTechDtl) {
        DataTechDtl = dataTechDtl;
    }

    public int getPlmnCalc() {
        return PlmnCalc;
    }

    public void setPlmnCalc(int plmnCalc) {
        PlmnCalc = plmnCalc;
    }

    public void setPlmnDtl(String plmnDtl) {
        PlmnDtl = plmnDtl;
    }

    public int getCidCalc() {
        return CidCalc;
    }

    public void setCidCalc(int cidCalc) {
        CidCalc = cidCalc;
    }

    public int getLacTacCalc() {
        return LacTacCalc;
    }

    public void setLacTacCalc(int lacTacCalc) {
        LacTacCalc = lacTacCalc;
    }

    public void setRsrqDtl(String rsrqDtl) {
        RsrqDtl = rsrqDtl;
    }

    public String getOSStr() {
        return OSStr;
    }

    public String getDataTechCalc() {
        return DataTechCalc;
    }

    public String getDataTechDtl() {
        return DataTechDtl;
    }

    public int getOSMajor() {
        return OSMajor;
    }

    public int getOSMinor() {
        return OSMinor;
    }

    public String getRsrqDtl() {
        return RsrqDtl;
    }

    public void setRssnrCalc(int rssnrCalc) {
        RssnrCalc = rssnrCalc;
    }

    public int getRssnrCalc() {
        return RssnrCalc;
    }
    public String getDeviceManufacturer() {
        return DeviceManufacturer;
    }

    public String getDeviceModel() {
        return DeviceModel;
    }

    public int getAndroid_OS_SDK_INT() {
        return Android_OS_SDK_INT;
    }

    public String getActiveHomeCarrierCalc() {
        return ActiveHomeCarrierCalc;
    }

    public String getActiveSimCarrierCalc() {
        return ActiveSimCarrierCalc;
    }

    public long getEventTimeUtc0() {
        return EventTimeUtc0;
    }

    public long getLocTimeMillis() {
        return LocTimeMillis;
    }

    /**
     * Returns the live list, not a copy. Changes made by the caller affect the latency getters and
     * what writeToParcel sends.
     */
    public List<Long> getLatencyList() {
        return LatencyList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes fields in the order the Parcel constructor reads them. Null typed lists are written
     * so that they read back as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(LastRx);
        dest.writeLong(LastTx);
        dest.writeInt(Quality);
        dest.writeString(videoScore);
        dest.writeString(voipScore);
        dest.writeString(GamingScore);
        dest.writeString(networkScore);
        // writeTypedList calls each chunk's own writeToParcel, so DataListPojo's field order is
        // part of this format too.
        dest.writeTypedList(RxList);
        dest.writeTypedList(TxList);
        dest.writeString(BSSID);
        dest.writeString(SSID);
        dest.writeInt(RsrqCalc);
        dest.writeInt(Ber);
        dest.writeInt(Frequency);
        dest.writeString(Pkg);
        dest.writeString(AppVer);
        dest.writeString(SdkVer);
        dest.writeLong(CNC);
        dest.writeFloat(UploadSpeedKbps);
        dest.writeFloat(DownloadSpeedKbps);
        dest.writeLong(TotalRxBytes);
        dest.writeLong(TotalTxBytes);
        dest.writeLong(TotalRxTestMillisec);
        dest.writeLong(TotalTxTestMillisec);

        dest.writeLong(EventTimeUtc0);
        dest.writeLong(LocTimeMillis);

        dest.writeString(OSStr);
        dest.writeInt(OSMajor);
        dest.writeInt(OSMinor);
        dest.writeString(DeviceManufacturer);
        dest.writeString(DeviceModel);
        dest.writeInt(Android_OS_SDK_INT);
        dest.writeValue(Lat);
        dest.writeValue(Lng);
        dest.writeValue(HorzAcc);
        dest.writeValue(VertAcc);
        dest.writeValue(Altitude);
        dest.writeValue(SpeedMetersSec);
        dest.writeInt(MotionType);
        dest.writeInt(MotionConfidence);

        dest.writeString(ActiveHomeCarrierCalc);
        dest.writeString(ActiveHomeCarrierCalcDtl);
        dest.writeString(ActiveSimCarrierCalc);
        dest.writeString(ActiveSimCarrierCDtl);
        dest.writeString(ActiveSimDisplayNameDtl);
        dest.writeString(ActiveSimDisplayNameCalc);
        dest.writeString(ActiveHomeCarrierDtl);
        dest.writeString(ActiveSimCarrierDtl);
        dest.writeString(DataTechCalc);
        dest.writeString(DataTechDtl);
        dest.writeInt(PlmnCalc);
        dest.writeString(PlmnDtl);
        dest.writeInt(CidCalc);
        dest.writeString(CidDtl);
        dest.writeInt(LacTacCalc);
        dest.writeString(LacTacDtl);
        dest.writeString(MeasuredNetwork);
        dest.writeInt(RssnrCalc);
        dest.writeString(RsrqDtl);
        dest.writeString(RssnrDtl);

        dest.writeTypedList(ScanList);
        // Booleans go out as a single byte, 1 for true and 0 for false.
        dest.writeByte((byte) (canceled ? 1 : 0));
        dest.writeFloat(optimalSpeed);
        dest.writeByte((byte) (testDone ? 1 : 0));

        dest.writeString(Encryption);
        dest.writeInt(SpeedTestVer);
        dest.writeInt(pingLatency);
        dest.writeDouble(RxSpeedMbs);
        dest.writeDouble(TxSpeedMbs);
        dest.writeInt(JitterMs);
        // writeList tags each Long with its type, so readList on the other side restores the
        // samples in their original order.
        dest.writeList(LatencyList);
    }
}
