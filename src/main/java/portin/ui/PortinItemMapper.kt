package portin.ui

import app.data2.Carrier
import app.data2.PortinData
import presentation.ui.model.CarrierItem
import presentation.ui.model.PortinItem
import presentation.ui.model.PortinStatusItem

/**
 * The port-in state of the profile as the number-transfer screens show it. The number, account and
 * carrier come from the eligibility check when one exists, else they stay empty; no PIN is known.
 */
fun PortinData.toPortinItem(): PortinItem {
    val eligibility = eligibilityData
    return PortinItem(
        PortinStatusItem.valueOf(status.name),
        errorCode,
        errorMessage,
        canCreatePortin,
        canUpdatePortin,
        canCancelPortin,
        minutesToWait,
        carriers.mapNotNullTo(ArrayList()) { (it as? Carrier)?.let { carrier -> CarrierItem(carrier.id, carrier.name) } },
        checkEligibilityExists,
        eligibility != null,
        eligibility?.accountNumber ?: "",
        eligibility?.phoneNumber ?: "",
        eligibility?.carrierId ?: -1,
        null,
    )
}
