package presentation.core

import app.ui.base.BaseCallbackViewModel

/**
 * Completion is ignored. Errors go to AppLog.error and are not rethrown.
 */
class ErrorLogObserver: BaseCallbackViewModel() {
    override fun onComplete() {
    }

    override fun onError(error: Throwable) {
        logging.AppLog.error()
    }
}
