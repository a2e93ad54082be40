package app.feature

import app.data.RepositoryHolder
import c7.l_2
import io.reactivex.internal.operators.observable.u_2
import io.reactivex.processors.a
import app.api.LambdaAdapter
import app.data.ResponseMapper
import presentation.core.EmptyPlaceholder
import presentation.core.EmptyState
import app.domain.PaymentProcessor

class ItemsUseCase : PaymentProcessor {
    val repository: RepositoryHolder

    constructor(repository: RepositoryHolder,
                threadExecutor: EmptyPlaceholder,
                postExecutionThread: EmptyState,
                errorProcessor: a) : super(threadExecutor, postExecutionThread, errorProcessor) {
        this.repository = repository
    }

    override fun buildUseCase(`object`: Any?): l_2 {
        // Takes no input; any argument other than null or Unit fails this cast.
        val unit = `object` as Unit?
        val upstream = repository.repository.fetchItems()
        // fetchItems is called on every build, so each chain gets its own upstream.
        return u_2(upstream, LambdaAdapter(ResponseMapper(3), 20), 2)
    }
}
