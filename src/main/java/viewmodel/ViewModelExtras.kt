package viewmodel

import android.os.Bundle

/**
 * What a view model is created with: the default arguments of the screen that asks for it.
 */
class ViewModelExtras(val defaultArgs: Bundle?)
