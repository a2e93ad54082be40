package navigation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import io.reactivex.observers.TestObserver;
import org.junit.Test;
import presentation.core.NavAction;
import presentation.core.NavCommand;
import presentation.core.NavigationProcessor;

/** A screen's navigation request reaches the activity once, as a command; a toast carries its text. */
public class NavigationUtilsTest {

    @Test
    public void aRequestIsDeliveredOnceAndNotReplayedToLaterSubscribers() {
        NavigationProcessor processor = new NavigationProcessor();
        TestObserver<NavCommand> activity = processor.getEvents().test();

        NavigationUtils.navigate(processor, NavAction.SPLASH_TO_MAIN);
        NavigationUtils.showToast(processor, NavAction.TOAST, "Saved");

        activity.assertValueCount(2);
        assertSame(NavAction.SPLASH_TO_MAIN, activity.values().get(0).getNavAction());
        assertEquals("Saved", activity.values().get(1).getRoute());
        // After delivery the processor holds EMPTY again, so a screen that subscribes later (a
        // recreated activity) does not repeat the last navigation.
        processor.getEvents().test().assertNoValues();
    }
}
