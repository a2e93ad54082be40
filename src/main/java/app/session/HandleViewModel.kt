/*
 * ViewModel that holds only the SavedStateHandle passed to its constructor.
 */
package app.session

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel

class HandleViewModel : ViewModel {
    val handle: SavedStateHandle

    constructor(handle: SavedStateHandle) {
        this.handle = handle
    }
}
