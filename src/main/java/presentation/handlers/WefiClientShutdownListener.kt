/*
 * When started, it sets the client's lastSsid to null and then queries the operation mode, logging
 * any exception from that call. Results are ignored.
 */
package presentation.handlers

import app.zennovia.ZennoviaListener
import module.ApplicationComponent
import presentation.App

class WefiClientShutdownListener(override val app: App) : ZennoviaListener, ApplicationComponent {
    override fun onStart() {
        val goPop = app.wefiClient
        goPop.lastSsid = null
        try {
            app.wefiClient.wefiClient.getOperationMode()
        } catch (e: Exception) {
            logging.AppLog.error()
        }
    }
    override fun onResults(list: MutableList<*>?) {

    }

}
