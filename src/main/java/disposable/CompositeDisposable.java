/*
 * Hands back one settings entity, either the first one already held by the view model or a new
 * one. When none exists, it creates one, stores it as the only entity and logs it. The factory
 * method below also yields a fresh settings entity.
 */
package disposable;

import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.internal.util.ExceptionHelper;
import io.reactivex.internal.util.OpenHashSet;

import app.disposable.DisposableContainer;
import app.preconditions.Preconditions;

import io.reactivex.exceptions.CompositeException;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds disposables in an open-addressed hash set (RxJava's OpenHashSet) that is created on first add. Once
 * disposed, the container stays disposed, and every later add disposes its argument instead of
 * storing it.
 */
public final class CompositeDisposable implements Disposable, DisposableContainer {
   /**
    * Volatile so the unlocked fast-path checks in add, remove, clear and dispose see a disposal
    * made on another thread.
    */
   public volatile boolean disposed;
   /**
    * Null until the first add, and reset to null by clear and dispose. It is only read or written
    * while holding this object's monitor.
    */
   public OpenHashSet<Disposable> set;

   public CompositeDisposable() {
   }

   /**
    * keys() exposes the backing slot array, and empty slots are null, so the instanceof test skips
    * them. Every member is tried even if some throw. A fatal error escapes at once through
    * throwIfFatal. Otherwise a single failure is rethrown through wrapOrThrow, and two or more are
    * combined into a CompositeException.
    */
   public static void disposeAll(OpenHashSet<Disposable> set) {
      if (set != null) {
         Object[] keys = set.keys();
         List errors = null;

         for (Object key : keys) {
            if (key instanceof Disposable) {
               try {
                  ((Disposable)key).dispose();
               } catch (Throwable error) {
                  Exceptions.throwIfFatal(error);
                  if (errors == null) {
                     errors = new ArrayList();
                  }

                  errors.add(error);
               }
            }
         }

         if (errors != null) {
            if (errors.size() == 1) {
               throw ExceptionHelper.wrapOrThrow((Throwable)errors.get(0));
            }

            throw new CompositeException(errors);
         }
      }

   }

   @Override
   public final boolean remove(Disposable disposable) {
      // A null argument is rejected before the disposed check, so it fails even on a disposed
      // container.
      Preconditions.requireNonNull(disposable, "disposables is null");
      if (this.disposed) {
         return false;
      } else {
         synchronized (this) {
            // Second check under the lock: dispose may have run between the unlocked read and
            // acquiring the monitor.
            if (this.disposed) {
               return false;
            }

            OpenHashSet<Disposable> set = this.set;
            // The set probes linearly from the mixed hash slot and unlinks the entry.
            return set != null && set.remove(disposable);
         }
      }
   }

   @Override
   public final boolean removeAndDispose(Disposable disposable) {
      // The argument is disposed only if it was actually removed. One that is absent, or held by a
      // disposed container, is left untouched.
      if (this.remove(disposable)) {
         disposable.dispose();
         return true;
      } else {
         return false;
      }
   }

   @Override
   public final boolean add(Disposable disposable) {
      if (!this.disposed) {
         synchronized (this) {
            if (!this.disposed) {
               OpenHashSet<Disposable> set = this.set;
               if (set == null) {
                  // Capacity 16 with load factor 0.75: mask 15, threshold 12.
                  set = new OpenHashSet<>();
                  this.set = set;
               }

               set.add(disposable);
               return true;
            }
         }
      }

      // Reached only when the container is already disposed. The argument is disposed at once so
      // it cannot leak, and false is returned.
      disposable.dispose();
      return false;
   }

   public final void clear() {
      if (!this.disposed) {
         OpenHashSet<Disposable> set;
         synchronized (this) {
            if (this.disposed) {
               return;
            }

            set = this.set;
            // The set is detached under the lock, so a concurrent add starts a new set instead of
            // joining the batch being disposed.
            this.set = null;
         }

         // Members are disposed outside the monitor, so their dispose code never runs while this
         // lock is held.
         disposeAll(set);
      }
   }

   @Override
   public final void dispose() {
      if (!this.disposed) {
         OpenHashSet<Disposable> set;
         synchronized (this) {
            if (this.disposed) {
               return;
            }

            // The flag is set under the lock before the set is taken. Any add that locks
            // afterwards sees it and disposes its argument instead of storing it where nothing
            // would sweep it.
            this.disposed = true;
            set = this.set;
            this.set = null;
         }

         disposeAll(set);
      }
   }

   @Override
   public final boolean isDisposed() {
      return this.disposed;
   }
}
