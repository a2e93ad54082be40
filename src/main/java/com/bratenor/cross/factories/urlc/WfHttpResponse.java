package com.bratenor.cross.factories.urlc;

import com.bratenor.net.TWfHttpResult;

/**
 * Outcome of a failed upload: the HTTP result and the exception that ended it.
 */
public class WfHttpResponse {
    public final TWfHttpResult tWfHttpResult;
    public final Exception exception;

    public WfHttpResponse(TWfHttpResult tWfHttpResult, Exception exception) {
        this.tWfHttpResult = tWfHttpResult;
        this.exception = exception;
    }
}
