package app.disposable;

import io.reactivex.disposables.Disposable;

/**
 * A container of disposables (disposable.CompositeDisposable): add keeps one, remove takes one out
 * without disposing it, removeAndDispose takes it out and disposes it.
 */
public interface DisposableContainer {
   boolean add(Disposable disposable);

   boolean remove(Disposable disposable);

   boolean removeAndDispose(Disposable disposable);
}
