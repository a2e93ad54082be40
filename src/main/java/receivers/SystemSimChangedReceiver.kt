/*
 * Logs each broadcast's action under the same tag as SimChangedReceiver, then schedules
 * ManuallySimChangedSystemWorker on the IO dispatcher.
 */
package receivers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.dotsindicator.StringFormatter
import com.bratenor.engine.simcommands.ManuallySimChangedSystemWorker
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SystemSimChangedReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        StringFormatter.debug("action = ", intent?.action, "SimChangedReceiver")
        // With a null context no worker is scheduled.
        CoroutineScope(Dispatchers.IO).launch {
            context?.let {
                ManuallySimChangedSystemWorker.schedule(it)
            }
        }
    }

}
