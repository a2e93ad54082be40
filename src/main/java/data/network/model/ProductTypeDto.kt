package data.network.model

import d5.b_2

/**
 * The b_2 strings use a different casing than the constants, e.g. "TopUp" for TOP_UP.
 */
enum class ProductTypeDto {
    @b_2("Plan")
    PLAN,

    @b_2("TopUp")
    TOP_UP,
}
