package srvr;

/**
 * Outcome of a request to force a server talk session.
 */
public enum TForceTalkResult
{
    /**
     * The packet will be sent to the server.
     */
    FTR_OK,

    /**
     * A talk session is already in progress, the talk is not forced.
     */
    FTR_ALREADY_IN_PROGRESS,

    /**
     * No connectivity to send.
     */
    FTR_NO_CONNECTION,

    /**
     * General failure.
     */
    FTR_GENERAL_ERROR;
}
