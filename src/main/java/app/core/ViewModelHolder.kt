package app.core

/**
 * What a location callback needs from the screen it serves: the screen's view model and the
 * activity it runs in (for the location service and the GPS dialog).
 */
class ViewModelHolder(@JvmField val viewModel: Any, @JvmField val activity: Any)
