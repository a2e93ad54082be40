/*
 * FormBindingBase variant pairing a nullable type with a non-null url string.
 */
package app.data2

import app.uxt.proto.FormBindingBase

data class LifelineRenewalRedirect(
    val type: String?,
    val url: String,
) : FormBindingBase()
