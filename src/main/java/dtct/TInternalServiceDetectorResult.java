package dtct;

/**
 * The service detector's own result of a check of the connected network, finer than the
 * TServiceDetectorResult it reports: the WISPr login outcomes, and the cases where no result could
 * be had (canceled, no tester answered, not yet known).
 */
public enum TInternalServiceDetectorResult
{
	ISDR_CAPTIVE,
	ISDR_INTERNET,
	ISDR_NO_INTERNET,
	ISDR_CANCELED,
	ISDR_UNDETERMINED,
	ISDR_WISPR_LOGIN_REJECTED,
	ISDR_WISPR_NEED_CREDENTIALS,
	ISDR_WISPR_NEEDS_USER_APPORVAL_FOR_LOGIN,
	ISDR_WISPR_SERVER_ERROR,
	ISDR_RESULT_UNAVAILABLE_YET,
	ISDR_NO_RESPONSE_FROM_ANY_TESTER,
	ISDR_ACCEPT_TERMS_FAILED,
	ISDR_HTML_LOGIN_FAILED
}
