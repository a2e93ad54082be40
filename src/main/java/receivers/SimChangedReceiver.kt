/*
 * Logs each broadcast's action, then schedules ManuallySimChangedWorker from a coroutine on the IO
 * dispatcher.
 */
package receivers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.dotsindicator.StringFormatter
import com.bratenor.engine.simcommands.ManuallySimChangedWorker
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SimChangedReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        StringFormatter.debug("action = ", intent?.action, "SimChangedReceiver")
        // A null context skips scheduling; the intent is only used for the log line.
        CoroutineScope(Dispatchers.IO).launch {
            context?.let {
                ManuallySimChangedWorker.schedule(it)
            }
        }
    }

}
