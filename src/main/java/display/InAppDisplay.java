package display;

import android.app.Activity;
import android.util.Log;
import callbacks.DisplayCallbacks;
import model.MessageModel;

/** Shows one in-app message at a time over the current activity. */
public class InAppDisplay {
    public MessageModel inAppMessage;
    public DisplayCallbacks callbacks;

    public void showActiveMessage(Activity activity) {
        Log.d("FIAM.Display", "Showing message on " + activity.getClass().getSimpleName());
    }
}
