/*
 * On a permission-request error, disconnects the Wefi SDK; the throwable itself is unused.
 */
package presentation.ui.wefi.hotspot

import sdk.WefiSdk

private object HotspotViewModelRequestPermissionErrorAction : (Throwable) -> Unit {
  override fun invoke(
    e: Throwable
  ) {
    WefiSdk.disconnect()
  }
}
