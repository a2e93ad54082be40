package analytics;

/** The advertising id that the referral SDK read, and whether ad tracking is limited. */
public final class AdIdObserver {
    public String adId;
    public int adTrackingState;
}
