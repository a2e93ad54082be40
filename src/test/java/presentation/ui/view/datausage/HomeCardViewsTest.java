/*
 * Builds three home-screen views directly on the test application and drives each one through its
 * own setters. The page indicator takes a page count and a current page, and a change shows only
 * after updateIndicator. The top-up card is fed by bindUsage, and its bar's progress and limit are
 * read back. The promotion card is switched by setDataState, which sets the card's visibility, the
 * subtitle and the button text.
 */
package presentation.ui.view.datausage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.ContextThemeWrapper;
import android.view.View;
import domain.model.UserBalanceType;
import java.util.Date;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The home screen's own views: the usage pager's page indicator, a top-up's usage card, the promotion card. */
@RunWith(RobolectricTestRunner.class)
public class HomeCardViewsTest {

    /**
     * Robolectric's application for the running test, shared by the tests to build their views.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void pageIndicatorShowsThePageAndEnablesTheArrowsThatLead() {
        PageIndicatorView indicator = new PageIndicatorView(app, null);
        indicator.setPageCount(3);
        // Pages count from zero but the label from one: page 0 of 3 reads "1/3". With no earlier
        // page the previous arrow is disabled, while a later one keeps next enabled.
        indicator.updateIndicator();
        assertEquals(View.VISIBLE, indicator.getVisibility());
        assertEquals("1/3", indicator.getPageLabel().getText().toString());
        assertFalse(indicator.getPrevButton().isEnabled());
        assertTrue(indicator.getNextButton().isEnabled());

        // Page 2 is the last of 3, so the label reads "3/3" and only the previous arrow stays
        // enabled.
        indicator.setCurrentPage(2);
        indicator.updateIndicator();
        assertEquals("3/3", indicator.getPageLabel().getText().toString());
        assertTrue(indicator.getPrevButton().isEnabled());
        assertFalse(indicator.getNextButton().isEnabled());

        // With a single page there is nothing to move to, so the whole indicator is hidden (GONE).
        indicator.setPageCount(1);
        indicator.setCurrentPage(0);
        indicator.updateIndicator();
        assertEquals(View.GONE, indicator.getVisibility());
    }

    @Test
    public void topupCardShowsTheRangeAndItsBarKeepsProgressWithinTheLimit() {
        TopupUsageView card = new TopupUsageView(app, null);
        card.bindUsage(20, 40, new Date(0), 512f, UserBalanceType.AVAILABLE);
        assertEquals("20-40 %", card.getPercentText().getText().toString());
        assertEquals(20, card.getProgressBar().getProgressValue());
        assertEquals(40, card.getProgressBar().getLimitValue());

        // A high end of 150 is held to 100 as the bar's limit, while the progress of 70 stays as
        // given.
        card.bindUsage(70, 150, null, 512f, UserBalanceType.AVAILABLE);
        assertEquals(70, card.getProgressBar().getProgressValue());
        assertEquals(100, card.getProgressBar().getLimitValue());
        // A progress of 90 above a limit of 30 is held to the limit, so the progress reads 30.
        card.getProgressBar().setValues(90, 30);
        assertEquals(30, card.getProgressBar().getProgressValue());
    }

    @Test
    public void promotionCardFollowsTheDataState() {
        // its button is a material one: inflated in the screens' theme
        DataPromotionView promo = new DataPromotionView(new ContextThemeWrapper(app, R.style.AppTheme), null);
        promo.setDataState(DataState.ILD_DATA);
        assertEquals(View.VISIBLE, promo.getVisibility());
        assertEquals(View.VISIBLE, promo.getSubtitleText().getVisibility());
        assertEquals(app.getString(R.string.ild_promo_button), promo.getActionButton().getText().toString());

        promo.setDataState(DataState.DEPLETE_WARNING);
        assertEquals(View.GONE, promo.getSubtitleText().getVisibility());
        assertEquals(app.getString(R.string.data_see_plans), promo.getActionButton().getText().toString());

        // DEFAULT_GONE hides the whole card and leaves its title empty.
        promo.setDataState(DataState.DEFAULT_GONE);
        assertEquals(View.GONE, promo.getVisibility());
        assertEquals("", promo.getTitleText().getText().toString());
    }
}
