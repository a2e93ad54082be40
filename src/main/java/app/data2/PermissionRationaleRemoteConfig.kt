/*
 * Six nullable rationale description strings, one per numbered screen; any absent entry is null.
 */
package app.data2

data class PermissionRationaleRemoteConfig(
    val rationaleDescriptionScreen1: String?,
    val rationaleDescriptionScreen2: String?,
    val rationaleDescriptionScreen3: String?,
    val rationaleDescriptionScreen4: String?,
    val rationaleDescriptionScreen5: String?,
    val rationaleDescriptionScreen6: String?
)
