package presentation.core

import app.ui.base.BaseCallbackViewModel

/**
 * Completion is ignored. Errors go to c_2.x and are not rethrown.
 */
class ErrorLogObserver: BaseCallbackViewModel() {
    override fun onComplete() {
    }

    override fun onError(error: Throwable) {
        com.bumptech.glide.c_2.x()
    }
}
