/*
 * Enumerates three credential-use states: no credentials, credentials still in use, and
 * credentials already used.
 */
package dtct.html;

public enum THtmlLoginCredsUseStatus
{
   CUS_NO_CREDS,
   CUS_CREDS_STILL_IN_USE,
   CUS_CREDS_USED
}
