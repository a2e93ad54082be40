/*
 * Connects the Wefi SDK, then sets any pending tag on the client's view and clears it, so it is
 * applied once.
 */
package presentation.wefi

import sdk.WefiSdk

private class WefiClientInitAction(
  private val client: WefiClient
) : () -> Unit {
  override fun invoke() {
    with(client) {
      WefiSdk.connect()
      WefiSdk.connect()
      pendingTag?.let { view.setTag(it) }
      pendingTag = null
    }
  }
}
