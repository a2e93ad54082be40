package com.bratenor.types.dtct;

import java.util.Arrays;
import java.util.List;

public enum TServiceDetectorResult {
    /**
     * Has been set to this value when the node was in explicit testing mode
     */
    WF_SERVICE_NOT_TESTED,
    /**
     * no internet
     */
    WF_SERVICE_NO_INTERNET,

    /**
     * some kind of internet connectivity
     */
    WF_SERVICE_INTERNET,

    /**
     * In captive mode
     */
    WF_SERVICE_CAPTIVE,

    /**
     *  In captive mode and failed to bypass the captive portal
     */
    WF_SERVICE_CAPTIVE_BYPASS_FAILED,

    /**
     * Need to get user name and password for login
     */
    WF_SERVICE_WISPR_NEED_CREDENTIALS,

    /**
     * Need to ask user acceptance before performing an auto-login
     */
    WF_SERVICE_WISPR_NEEDS_USER_APPROVAL_FOR_LOGIN,

    /**
     * User has rejected the terms of service
     */
    WF_SERVICE_WISPR_LOGIN_REJECTED,

    /**
     * Captive portal server doesn't accept requests at this time
     */
    WF_SERVICE_WISPR_SERVER_ERROR,

    /**
     * User cancelled the process
     */
    WF_SERVICE_CANCELED,

    /**
     * Like WF_SERVICE_CAPTIVE but the test was passed due to WeFi having bypassed the captive portal successfully
     */
    WF_SERVICE_INTERNET_CAPTIVE_BYPASSED_BY_WEFI,

    /**
     * Reserved
     */
    WF_SERVICE_UNKNOWN,

    /**
     * Some internet connectivity problem
     */
    WF_SERVICE_TIMEOUT,

    /**
     * Like WF_SERVICE_NO_INTERNET but with a captive portal that was bypassed by WeFi
     */
    WF_SERVICE_NO_INTERNET_CAPTIVE_BYPASSED_BY_WEFI,

    /**
     * Transient phase
     */
    WF_SERVICE_BYPASS_UNFINISHED;

    /**
     * Captive results, including both results where WeFi bypassed the portal.
     * WF_SERVICE_BYPASS_UNFINISHED, WF_SERVICE_CANCELED and WF_SERVICE_TIMEOUT are not listed, so
     * isCaptive() is false for them.
     */
    private static final List<TServiceDetectorResult> captiveStatuses =
            Arrays.asList(WF_SERVICE_INTERNET_CAPTIVE_BYPASSED_BY_WEFI,
                    WF_SERVICE_CAPTIVE,
                    WF_SERVICE_CAPTIVE_BYPASS_FAILED,
                    WF_SERVICE_WISPR_NEED_CREDENTIALS,
                    WF_SERVICE_WISPR_NEEDS_USER_APPROVAL_FOR_LOGIN,
                    WF_SERVICE_WISPR_LOGIN_REJECTED,
                    WF_SERVICE_WISPR_SERVER_ERROR,
                    /** the captive portal is present (bypassed by WeFi as well) but there is a failure getting the Internet results **/
                    WF_SERVICE_NO_INTERNET_CAPTIVE_BYPASSED_BY_WEFI);

    /**
     * Every entry here is also in captiveStatuses, so bypassByWeFi() true implies isCaptive()
     * true.
     */
    private static final List<TServiceDetectorResult> bypassByWeFiStatuses =
            Arrays.asList(WF_SERVICE_INTERNET_CAPTIVE_BYPASSED_BY_WEFI,
                    WF_SERVICE_NO_INTERNET_CAPTIVE_BYPASSED_BY_WEFI);

    /**
     * Only these two results report internet. WF_SERVICE_NO_INTERNET_CAPTIVE_BYPASSED_BY_WEFI is
     * captive and bypassed but reports false, as does WF_SERVICE_TIMEOUT.
     */
    private static final List<TServiceDetectorResult> hasInternetStatues =
            Arrays.asList(WF_SERVICE_INTERNET_CAPTIVE_BYPASSED_BY_WEFI,
                          WF_SERVICE_INTERNET);

     public boolean bypassByWeFi() {
        return bypassByWeFiStatuses.contains(this);
    }

    public boolean hasInternet() {
        return(hasInternetStatues.contains(this));
    }

	public boolean isCaptive() {
        return(captiveStatuses.contains(this));
    }

}
