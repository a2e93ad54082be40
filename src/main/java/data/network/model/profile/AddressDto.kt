package data.network.model.profile

import d5.b_2

/**
 * Every field is nullable, so any part of an address may be absent.
 */
data class AddressDto(
    @b_2("address1")
    val address1: String?,
    @b_2("address2")
    val address2: String?,
    @b_2("city")
    val city: String?,
    @b_2("state")
    val state: String?,
    @b_2("zipcode")
    val zipcode: String?,
    @b_2("urbanization_code")
    val urbanizationCode: String?,
)
