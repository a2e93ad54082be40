/*
 * Binds a usage range and a plan size to a DataUsageView and checks its two texts. It then saves
 * the view's state, restores it into a fresh view and checks that the same texts come back. Last,
 * it rebinds that restored view to check a single value and an unlimited plan.
 */
package presentation.ui.view.datausage;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.os.Parcelable;
import domain.model.UserBalanceType;
import java.util.Date;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The home screen's usage card: its texts from the usage, kept across a saved and restored state. */
@RunWith(RobolectricTestRunner.class)
public class DataUsageViewTest {

    @Test
    public void usageCardShowsRangeAndPlanAndSurvivesRestore() {
        Application app = RuntimeEnvironment.getApplication();
        DataUsageView card = new DataUsageView(app, null);
        // 1536 shows as "1.5 GB": 1536 / 1024 = 1.5, and the range 20 to 45 is joined by a dash.
        card.bindUsage(20, 45, new Date(0), 1536f, UserBalanceType.AVAILABLE);
        assertEquals("20-45 %", card.getDataValue().getText().toString());
        assertEquals("1.5 GB plan", card.getPlanName().getText().toString());

        Parcelable state = card.onSaveInstanceState();
        DataUsageView restored = new DataUsageView(app, null);
        restored.onRestoreInstanceState(state);
        assertEquals("20-45 %", restored.getDataValue().getText().toString());
        assertEquals("1.5 GB plan", restored.getPlanName().getText().toString());

        // Equal low and high give a single value instead of a range, and UNLIMITED names the plan
        // whatever the size passed.
        restored.bindUsage(50, 50, null, 300f, UserBalanceType.UNLIMITED);
        assertEquals("50 %", restored.getDataValue().getText().toString());
        assertEquals("Unlimited plan", restored.getPlanName().getText().toString());
    }
}
