/*
 * A base handler that adds the connection-type bit to a request's setup flags; subclasses pass
 * their kind to the base handler, and all view, title, menu and loading members throw
 * UnsupportedOperationException, so code holding it as a general handler must not call them.
 */
package dravano;

import android.view.MenuInflater;
import android.view.View;

import com.bratenor.types.hes.TConnType;

import app.dravano.ConnectData;
import app.dravano.ServerResponseHandler;
import app.menu.MenuState;
import srvr.TSetupFlag;

/**
 * Base of the handlers whose request reports the device's connection state. Like the topology
 * handler, it provides none of the base handler's view members.
 */
public abstract class ConnectionStateHandler extends ServerResponseHandler {

    /**
     * Subclasses give their kind, which goes unchanged to ServerResponseHandler.
     */
    public ConnectionStateHandler(int kind) {
        super(kind);
    }

    /**
     * Adds to data.setupFlags the bit (1 << TSetupFlag id) of the connection the data was created
     * with: LAN, access point or cellular.
     */
    public static void collectConnectionFlags(ConnectData data) {
        final TConnType type = data.connType;
        // Stays null for any other connection type, which leaves setupFlags as it was.
        TSetupFlag flag = null;
        if (type == TConnType.CNT_LAN) {
            flag = TSetupFlag.RGF_LAN_IS_CONNECTED;
        } else if (type == TConnType.CNT_WIFI) {
            flag = TSetupFlag.RGF_AP_IS_CONNECTED;
        } else if (type == TConnType.CNT_CELL) {
            flag = TSetupFlag.RGF_INTERNET_CONNECTED_VIA_CELLULAR;
        }
        if (flag != null) {
            // OR keeps the bits already set; with a flag id of 3 this adds 8. The shift is on a
            // long, so ids 0 to 63 each get their own bit, while Java takes a larger id modulo 64.
            data.setupFlags |= 1L << flag.FromEnumToInt();
        }
    }

    /**
     * Every override from here on throws, whatever its arguments.
     */
    @Override
    public void clearState() { throw new UnsupportedOperationException(); }

    @Override
    public CharSequence getTitle() { throw new UnsupportedOperationException(); }

    @Override
    public CharSequence getSubtitle() { throw new UnsupportedOperationException(); }

    @Override
    public void setTitleRes(int res_id) { throw new UnsupportedOperationException(); }

    @Override
    public void setTitle(CharSequence title) { throw new UnsupportedOperationException(); }

    @Override
    public void setSubtitleText(CharSequence text) { throw new UnsupportedOperationException(); }

    @Override
    public void setLubSubtitleRes(int res_id) { throw new UnsupportedOperationException(); }

    @Override
    public void setLoading(boolean loading) { throw new UnsupportedOperationException(); }

    @Override
    public boolean isLoading() { throw new UnsupportedOperationException(); }

    @Override
    public MenuState getMenuState() { throw new UnsupportedOperationException(); }

    @Override
    public MenuInflater getMenuInflater() { throw new UnsupportedOperationException(); }

    @Override
    public void detach() { throw new UnsupportedOperationException(); }

    @Override
    public void attachView(View view) { throw new UnsupportedOperationException(); }

    @Override
    public View getView() { throw new UnsupportedOperationException(); }
}
