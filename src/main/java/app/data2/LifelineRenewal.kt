package app.data2

import domain.model.LifelineRenewalType
import app.uxt.proto.FormBindingBase

/**
 * Lifeline subscription information
 */
data class LifelineRenewal(
    val type: LifelineRenewalType,
    val data: FormBindingBase,
    val popupMessage: String,
    val state: String,
)
