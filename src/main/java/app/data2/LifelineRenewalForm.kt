/*
 * FormBindingBase variant holding only a nullable type; equality compares just that field.
 */
package app.data2

import app.uxt.proto.FormBindingBase

data class LifelineRenewalForm(
    val type: String?,
) : FormBindingBase()
