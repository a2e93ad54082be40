/*
 * Exception that carries a TBraveRoExceptionReason alongside its message, readable through
 * getReason.
 */
package cache.bravero;

import com.bratenor.util.lang.xcpt.WfException;

public class WfBraveRoException extends WfException {

    public WfBraveRoException(TBraveRoExceptionReason rsn, String msg) {
        super(msg);
        mReason = rsn;
    }

    public TBraveRoExceptionReason getReason() {
        return mReason;
    }

    /**
     * The constructor always replaces this initial value with its own reason.
     */
    private TBraveRoExceptionReason mReason = TBraveRoExceptionReason.FWR_NO_FILES;
    public static final long serialVersionUID = 0L;
}
