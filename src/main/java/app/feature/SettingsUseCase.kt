package app.feature

import app.repository.Cache
import app.data.CacheManager
import app.api.LambdaAdapter
import app.data.ResponseMapper
import c7.l_2
import io.reactivex.internal.operators.observable.u_2
import io.reactivex.processors.a
import presentation.core.EmptyPlaceholder
import presentation.core.EmptyState
import app.domain.PaymentProcessor

class SettingsUseCase : PaymentProcessor {
    val repository: Cache

    constructor(repository: Cache,
                threadExecutor: EmptyPlaceholder,
                postExecutionThread: EmptyState,
                errorProcessor: a) : super(threadExecutor, postExecutionThread, errorProcessor) {
        this.repository = repository
    }

    override fun buildUseCase(`object`: Any?): l_2 {
        val unit = `object` as Unit?
        val cacheManager = repository as CacheManager
        // The location is read on every build, so each chain uses the value current at that
        // moment.
        val upstream = cacheManager.api.getSettings(cacheManager.locationProvider.get())
        return u_2(upstream, LambdaAdapter(ResponseMapper(12), 29), 2)
    }
}
