/*
 * Loads the app's navigation graph resource into a bare NavController whose fragment navigator
 * only records destinations, then follows actions by their resource ids. One test walks splash,
 * main, rewards and store, and checks where a popping action and the global login action leave the
 * back stack. The other checks that each id in a range, apart from the listed gaps, finds an
 * action whose destination is a node of the graph.
 */
package presentation.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.os.Bundle;
import androidx.navigation.NavController;
import androidx.navigation.NavDestination;
import androidx.navigation.NavGraph;
import androidx.navigation.NavOptions;
import androidx.navigation.Navigator;
import androidx.navigation.fragment.FragmentNavigator;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The nav graph that MainActivity's NavHostFragment shows, driven by the action ids MainActivity navigates by. */
@RunWith(RobolectricTestRunner.class)
public class NavGraphTest {

    /** Records destinations like FragmentNavigator does, without creating the fragments. */
    @Navigator.Name("fragment")
    static class ScreenNavigator extends Navigator<FragmentNavigator.Destination> {
        /**
         * Registered under the name fragment, this navigator stands in for FragmentNavigator, so
         * the graph's fragment destinations inflate into FragmentNavigator.Destination objects
         * that carry their class names.
         */
        @Override public FragmentNavigator.Destination createDestination() { return new FragmentNavigator.Destination(this); }
        /**
         * Returning the destination tells the controller the navigation took place, so it goes on
         * the back stack without any fragment being made.
         */
        @Override public NavDestination navigate(FragmentNavigator.Destination d, Bundle args, NavOptions o, Extras e) { return d; }
        /**
         * Reports every pop as done, so the controller drops entries from its own back stack.
         */
        @Override public boolean popBackStack() { return true; }
    }

    private NavController start() {
        NavController nav = new NavController(RuntimeEnvironment.getApplication());
        // The navigator must be added before setGraph, because inflating the graph looks up a
        // navigator for each destination's type.
        nav.getNavigatorProvider().addNavigator(new ScreenNavigator());
        nav.setGraph(2131689472);
        return nav;
    }

    private static String screen(NavController nav) {
        // Reads the class name the graph gives the current destination, which is the name of the
        // screen's fragment class.
        return ((FragmentNavigator.Destination) nav.getCurrentDestination()).getClassName();
    }

    @Test
    public void splashStartsAndLeadsToMainThenRewards() {
        NavController nav = start();
        assertEquals("presentation.ui.splash.SplashFragment", screen(nav));
        nav.navigate(2131296378); // SPLASH_TO_MAIN
        assertEquals(2131297088, nav.getCurrentDestination().getId());
        assertEquals("presentation.ui.main.MainFragment", screen(nav));
        nav.navigate(2131296353); // MAIN_TO_REWARDS
        assertEquals("presentation.ui.reward.RewardFragment", screen(nav));
        nav.navigate(2131296372); // REWARD_TO_STORE
        nav.navigate(2131296379); // STORE_TO_MAIN pops back to main
        assertEquals("presentation.ui.main.MainFragment", screen(nav));
        nav.navigate(2131296331); // GLOBAL_LOGIN clears the stack
        assertEquals("presentation.ui.authorization.login.LoginFragment", screen(nav));
        // The global login action leaves nothing below login, so popping fails.
        assertFalse(nav.popBackStack());
    }

    @Test
    public void everyActionOfMainActivityLeadsToAScreen() {
        NavGraph graph = start().getGraph();
        for (int id = 2131296312; id <= 2131296385; id++) {
            if (id > 2131296313 && id < 2131296321 || id > 2131296327 && id < 2131296331 || id == 2131296335
                    || id > 2131296354 && id < 2131296360 || id == 2131296381) continue; // not actions
            androidx.navigation.NavAction action = graph.getAction(id);
            // An action may sit on the graph itself or on one of its destinations; when the graph
            // has none, the first destination that has the id supplies it.
            for (NavDestination d : graph) if (action == null) action = d.getAction(id);
            assertNotNull("action " + id, action);
            // The action's target must also be a node of the graph, so an action that points at a
            // screen missing from the graph fails here.
            assertNotNull("destination of " + id, graph.findNode(action.getDestinationId()));
        }
    }
}
