/*
 * Funnels several small callbacks through one class: the selector fixed at construction decides
 * which branch every invoke runs, and accept just forwards to invoke. Each branch casts its
 * argument to the type it expects, so a mismatched argument throws ClassCastException, and
 * branches without an explicit return yield Unit.
 */
package presentation.core

import androidx.lifecycle.Q_2
import androidx.navigation.NavDestination
import app.session.HandleViewModel
import io.reactivex.functions.Consumer
import store.StateStore
import viewmodel.ViewModelExtras

// Shared implementation of several callbacks; the selector picks the behaviour.
class CallbackDispatcher(val selector: Int) : (Any?) -> Any?, Consumer<Any?> {

    // As an Rx consumer (the error handlers of the permission requests) it runs the same branch.
    override fun accept(value: Any?) {
        invoke(value)
    }

    override fun invoke(_it: Any?): Any? {
        when (selector) {
            0 -> { val it = _it as Boolean }
            1 -> { val throwable = _it as Throwable
                logging.AppLog.debug()
            }
            // A null second element fails the non-null String cast and throws.
            2 -> { val pair = _it as Pair<*, *>
                return pair.second as String
            }
            3 -> { _it as ViewModelExtras
                return StateStore.Model()
            }
            4 -> { val savedState = _it as ViewModelExtras
                return HandleViewModel(Q_2.c(savedState))
            }
            // Example: a parent whose start destination is 5 and this id 5 returns the parent; id
            // 6 returns null. Selector 6 behaves the same.
            5 -> { val navController = (_it as NavDestination).parent
                return if (navController == null || navController.startDestination != _it.id) null else navController
            }
            6 -> { val navController = (_it as NavDestination).parent
                return if (navController == null || navController.startDestination != _it.id) null else navController
            }
            7 -> { return (_it as NavDestination).id }
            // Selectors 8 to 11 and any value not listed end in error logging, while selector 1
            // logs at debug level.
            8 -> { val throwable = _it as Throwable
                logging.AppLog.error()
            }
            9 -> { val throwable = _it as Throwable
                logging.AppLog.error()
            }
            10 -> { val throwable = _it as Throwable
                logging.AppLog.error()
            }
            11 -> { val throwable = _it as Throwable
                logging.AppLog.error()
            }
            else -> { val throwable = _it as Throwable
                logging.AppLog.error()
            }
        }
        return Unit
    }
}
