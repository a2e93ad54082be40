/*
 * Wraps another ViewDataBindingBase and shuts the given ThreadPoolExecutor down after forwarding
 * an onNext or onError. The shutdown is in finally, so it happens even when the delegate throws.
 * Per ThreadPoolExecutor.shutdown, already queued tasks still run but new submissions are
 * rejected.
 */
package emoji;

import java.util.concurrent.ThreadPoolExecutor;

import callback.ViewDataBindingBase;

public final class ShutdownAfterDelivery extends ViewDataBindingBase {
    public final ViewDataBindingBase delegate;
    public final ThreadPoolExecutor executor;

    public ShutdownAfterDelivery(ViewDataBindingBase viewDataBindingBase, ThreadPoolExecutor threadPoolExecutor) {
        this.delegate = viewDataBindingBase;
        this.executor = threadPoolExecutor;
    }

    @Override
    public final void onError(Throwable th) {
        ThreadPoolExecutor threadPoolExecutor = this.executor;
        try {
            this.delegate.onError(th);
        } finally {
            threadPoolExecutor.shutdown();
        }
    }

    @Override
    public final void onNext(holder.QuadHolder messageBuffer) {
        ThreadPoolExecutor threadPoolExecutor = this.executor;
        try {
            this.delegate.onNext(messageBuffer);
        } finally {
            threadPoolExecutor.shutdown();
        }
    }
}
