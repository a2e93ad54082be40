/*
 * Holds one network measurement reply as Gson fills it from JSON. Each field is bound by
 * @SerializedName to a JSON key, so the field names may differ from the keys: TxSpeed reads
 * "TxSpeedMbs" and Latency reads "LatencyMs". Getters and setters expose the values unchanged, and
 * toString prints only the two speeds and the total score.
 */
package com.bratenor.types.netscore;

import com.google.gson.annotations.SerializedName;

public class MeasurementReply {
    /**
     * ID is kept as a double, so a JSON integer such as 42 arrives as 42.0.
     */
    @SerializedName("ID")
    private double ID ;
    /**
     * The Mbs unit stays in the JSON key only, and the value is kept as a double.
     */
    @SerializedName("TxSpeedMbs")
    private double TxSpeed ;
    @SerializedName("RxSpeedMbs")
    private double RxSpeed ;
    /**
     * Jitter and latency are ints, so Gson rejects a fractional JSON number such as 3.5 here and
     * the parse fails.
     */
    @SerializedName("JitterMs")
    private int JitterMs ;
    @SerializedName("LatencyMs")
    private int Latency;
    @SerializedName("VoipScoreDesc")
    private String VoipScoreDesc ;
    @SerializedName("VideoScoreDesc")
    private String VideoScoreDesc ;
    @SerializedName("GamingScoreDesc")
    private String GamingScoreDesc ;
    @SerializedName("TotalScore")
    private double TotalScore ;
    /**
     * A key missing from the JSON leaves its field at the Java default: 0 for the numbers and null
     * for the strings.
     */
    @SerializedName("ServerVer")
    private String ServerVer ;


    public String getGamingScoreDesc() {
        return GamingScoreDesc;
    }

    public double getID() {
        return ID;
    }

    public int getJitterMs() {
        return JitterMs;
    }

    public int getLatency() {
        return Latency;
    }

    public double getRxSpeed() {
        return RxSpeed;
    }

    public String getServerVer() {
        return ServerVer;
    }

    public double getTotalScore() {
        return TotalScore;
    }

    public double getTxSpeed() {
        return TxSpeed;
    }

    public String getVideoScoreDesc() {
        return VideoScoreDesc;
    }

    public String getVoipScoreDesc() {
        return VoipScoreDesc;
    }

    public void setGamingScoreDesc(String gamingScoreDesc) {
        GamingScoreDesc = gamingScoreDesc;
    }

    public void setID(double ID) {
        this.ID = ID;
    }

    public void setJitterMs(int jitterMs) {
        JitterMs = jitterMs;
    }

    public void setLatency(int latency) {
        Latency = latency;
    }

    public void setRxSpeed(double rxSpeed) {
        RxSpeed = rxSpeed;
    }

    public void setServerVer(String serverVer) {
        ServerVer = serverVer;
    }

    public void setTotalScore(double totalScore) {
        TotalScore = totalScore;
    }

    public void setTxSpeed(double txSpeed) {
        TxSpeed = txSpeed;
    }

    public void setVideoScoreDesc(String videoScoreDesc) {
        VideoScoreDesc = videoScoreDesc;
    }

    public void setVoipScoreDesc(String voipScoreDesc) {
        VoipScoreDesc = voipScoreDesc;
    }

    @Override
    public String toString() {
        // For example, rx 12.5, tx 3.0 and score 7.0 give "rxs:+12.5 txs:3.0 score:7.0".
        return "rxs:+" + getRxSpeed() + " txs:" + getTxSpeed() + " score:" + getTotalScore();
    }
}
