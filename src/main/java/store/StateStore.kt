package store

import androidx.lifecycle.ViewModel

/**
 * The saved states of a screen's view models.
 */
class StateStore {

    /** The view model that keeps those states while the screen lives. */
    class Model : ViewModel()
}
