/*
 * Builds a RenewalForm from the LifelineResponse data, taking form URL, title and description in
 * that order.
 */
package data.repository

import model.RenewalForm
import function.Mapper
import data.network.api.LifelineResponse

object LifelineRenewalFormMapper: Mapper {
    override fun invoke(value: Any): Any {
        value as LifelineResponse
        val dto = value.data()
        return RenewalForm(dto.formUrl(), dto.title(), dto.description())
    }
}
