/*
 * Serializable data allowance entry; remainingInMb is private and expirationDate may be null.
 */
package domain.model

import java.io.Serializable
import java.util.Date

data class AdditionalIDataInfoData(
    val type: ProductType,
    val limitInMb: Float,
    private val remainingInMb: Float,
    val minAvailablePercent: Int,
    val maxAvailablePercent: Int,
    val expirationDate: Date?
) : Serializable
