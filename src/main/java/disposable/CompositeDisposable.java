package disposable;

import com.bumptech.glide.e_2;
import com.squareup.moshi.v_2;

import app.disposable.DisposableContainer;
import app.preconditions.Preconditions;

import io.reactivex.exceptions.CompositeException;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds disposables in an open-addressed hash set (v_2) that is created on first add. Once
 * disposed, the container stays disposed, and every later add disposes its argument instead of
 * storing it.
 */
public final class CompositeDisposable implements Disposable, DisposableContainer {
   public volatile boolean disposed;
   public v_2 set;

   public CompositeDisposable() {
   }

   /**
    * Disposes every Disposable slot of the table, and a null set is a no-op. Failures are
    * collected so that one throwing disposable does not stop the rest. A single failure is thrown
    * alone, and several are wrapped in one CompositeException.
    */
   public static void disposeAll(v_2 set) {
      if (set != null) {
         Object[] keys = (Object[])set.d;
         List errors = null;

         for (Object key : keys) {
            if (key instanceof Disposable) {
               try {
                  ((Disposable)key).dispose();
               } catch (Throwable error) {
                  e_2.K(error);
                  if (errors == null) {
                     errors = new ArrayList();
                  }

                  errors.add(error);
               }
            }
         }

         if (errors != null) {
            if (errors.size() == 1) {
               throw io.reactivex.internal.util.a.c((Throwable)errors.get(0));
            }

            throw new CompositeException(errors);
         }
      }

   }

   @Override
   public final boolean remove(Disposable disposable) {
      Preconditions.requireNonNull(disposable, "disposables is null");
      // Unlocked fast path on the volatile flag. It is checked again under the lock because
      // dispose may run concurrently.
      if (this.disposed) {
         return false;
      } else {
         synchronized (this) {
            if (this.disposed) {
               return false;
            }

            v_2 set = this.set;
            if (set != null) {
               Object[] keys = (Object[])set.d;
               int mask = set.a;
               // open addressing: start at the mixed hash slot and probe linearly
               int hash = disposable.hashCode() * -1640531527;
               int index = (hash ^ hash >>> 16) & mask;
               Object current = keys[index];
               // An empty slot ends the probe chain, so the element is not in the set.
               if (current == null) {
                  return false;
               }

               if (current.equals(disposable)) {
                  set.c(keys, index, mask);
                  return true;
               }

               do {
                  // Linear probing wraps around the table through the power-of-two mask.
                  index = index + 1 & mask;
                  current = keys[index];
                  if (current == null) {
                     return false;
                  }
               } while(!current.equals(disposable));

               set.c(keys, index, mask);
               return true;
            }

            return false;
         }
      }
   }

   @Override
   public final boolean removeAndDispose(Disposable disposable) {
      // Disposes only what was actually removed, so an element that was never held, or was already
      // cleared, is not disposed here.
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
               v_2 set = this.set;
               if (set == null) {
                  set = new v_2();
                  // Capacity is the next power of two at or above 16: 32 -
                  // numberOfLeadingZeros(15) = 32 - 28 = 4, which gives 16. The mask is then 15
                  // and the threshold is 12.
                  int capacity = 1 << 32 - Integer.numberOfLeadingZeros(16 - 1);
                  set.a = capacity - 1;
                  set.c = (int)((float)capacity * 0.75F);
                  set.d = new Object[capacity];
                  this.set = set;
               }

               set.b(disposable);
               return true;
            }
         }
      }

      // Reached only after dispose. The argument is disposed at once and false is returned, so the
      // caller is not left holding a live resource.
      disposable.dispose();
      return false;
   }

   public final void clear() {
      if (!this.disposed) {
         v_2 set;
         synchronized (this) {
            if (this.disposed) {
               return;
            }

            // The table is detached under the lock, but disposal runs outside it, so dispose
            // callbacks never run while holding this monitor. After clear the container stays
            // usable.
            set = this.set;
            this.set = null;
         }

         disposeAll(set);
      }
   }

   @Override
   public final void dispose() {
      if (!this.disposed) {
         v_2 set;
         synchronized (this) {
            if (this.disposed) {
               return;
            }

            // The flag is set inside the lock together with detaching the set, so no add can slip
            // in between the two.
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
