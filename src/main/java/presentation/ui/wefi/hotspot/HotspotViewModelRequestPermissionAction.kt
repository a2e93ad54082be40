/*
 * Permission-result handler that runs the view model's pending action whether or not permission
 * was granted.
 */
package presentation.ui.wefi.hotspot

private class HotspotViewModelRequestPermissionAction(
  private val viewModel: HotspotViewModel
) : (Boolean) -> Unit {
  override fun invoke(
    granted: Boolean
  ) {
    viewModel.runPendingAction(viewModel.pendingAction)
  }
}
