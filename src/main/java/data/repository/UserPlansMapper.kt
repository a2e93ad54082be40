/*
 * Maps each plan in a plans response to a UserPlan with the same name, code, price and currency;
 * null data yields an empty list.
 */
package data.repository

import entity.UserPlan

import data.network.api.UserPlansResponse

object UserPlansMapper : (UserPlansResponse) -> List<UserPlan> {

    override fun invoke(param: UserPlansResponse): List<UserPlan> {
        return param.data?.map { item ->
            UserPlan(
                name = item.name,
                code = item.code,
                price = item.price,
                currency = item.currency
            )
        } ?: emptyList()
    }
}
