package tasks

import app.ui.base.BaseCallbackViewModel

/**
 * A use case callback that runs one piece of work when the use case completes; errors go to
 * onError, which each task gives.
 */
abstract class BaseTask : BaseCallbackViewModel() {

    abstract fun execute()

    override fun onComplete() {
        execute()
    }
}
