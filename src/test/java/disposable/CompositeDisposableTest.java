/*
 * Takes a CompositeDisposable through its three ways of letting go of members. remove hands a
 * member back undisposed, and clear disposes the members but leaves the container open. After
 * dispose, add refuses a new member and disposes it straight away.
 */
package disposable;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CompositeDisposableTest {

    @Test
    public void removeKeepsAliveClearDisposesAndAddAfterDisposeDisposesAtOnce() {
        CompositeDisposable container = new CompositeDisposable();
        Disposable kept = Disposables.empty();
        Disposable cleared = Disposables.empty();
        assertTrue(container.add(kept));
        assertTrue(container.add(cleared));

        assertTrue(container.remove(kept));
        // A second remove of the same member returns false, since it is no longer held.
        assertFalse(container.remove(kept));
        assertFalse(kept.isDisposed());

        container.clear();
        assertTrue(cleared.isDisposed());
        assertFalse(container.isDisposed());

        container.dispose();
        Disposable late = Disposables.empty();
        assertFalse(container.add(late));
        assertTrue(late.isDisposed());
    }
}
