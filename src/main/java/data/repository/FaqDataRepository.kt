/*
 * Fetches the FAQ list through faqApi and execute, then copies the question, answer and id of each
 * response item, in order, into a domain Faq.
 */
package data.repository

import data.network.NetworkDataSource
import ie.l_2
import jd.Faq
import ld.FaqRepository

class FaqDataRepository(
    private val networkDataSource: NetworkDataSource
): FaqRepository {

    override fun getFaq(): l_2<List<Faq>> {
        return networkDataSource.execute(networkDataSource.faqApi.getFaq())
            .map { it.items().map { faqs ->
                Faq(
                    question = faqs.question(),
                    answer = faqs.answer(),
                    id = faqs.id()
                )
            } }
    }
}
