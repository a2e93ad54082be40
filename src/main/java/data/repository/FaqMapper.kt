/*
 * Maps each FaqDataResponse entry to a FaqItem built from its question, answer and id.
 */
package data.repository

import model.FaqItem
import function.Mapper
import data.network.api.FaqDataResponse

object FaqMapper : Mapper {
    override fun invoke(value: Any): Any {
        value as FaqDataResponse
        return value.data().map { FaqItem(it.question(), it.answer(), it.id()) }
    }
}
