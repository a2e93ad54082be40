package data.network.model

import d5.b_2

/**
 * The b_2 strings are lowercase while the constants are uppercase, e.g. "unlimited" for UNLIMITED.
 */
enum class UserBalanceTypeDto {
    @b_2("unlimited")
    UNLIMITED,

    @b_2("available")
    AVAILABLE,

    @b_2("unavailable")
    UNAVAILABLE,
}
