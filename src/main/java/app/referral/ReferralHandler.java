package app.referral;

/** Handles the referral session that the referral SDK hands back. */
public interface ReferralHandler {
}
