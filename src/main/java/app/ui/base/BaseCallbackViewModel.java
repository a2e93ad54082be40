package app.ui.base;

/**
 * What a use case reports back to a screen's view model while it runs: the items of a stream
 * (onNext), the one result of a single request (onSuccess), the end (onComplete) and a failure
 * (onError). Each callback overrides the calls that its use case makes; the others do nothing.
 */
public abstract class BaseCallbackViewModel {
    public void onNext(Object value) {
    }

    public void onSuccess(Object value) {
    }

    public void onComplete() {
    }

    public abstract void onError(Throwable error);
}
