/*
 * FormBindingBase variant with only a nullable type; equality ignores anything from the base.
 */
package app.data2

import app.uxt.proto.FormBindingBase

data class LifelineRenewalUnknown(
    val type: String?,
) : FormBindingBase()
