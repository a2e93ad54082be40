/*
 * Drives DialogHelper on a bare Activity given the app theme. The progress dialog from showLoading
 * must survive a button tap until updateProgressMessage shows an outcome, after which the same tap
 * dismisses it, and each info sheet type must close from its own button. The helper's dialog and
 * loading fields are read directly to follow its state.
 */
package app.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import presentation.ui.view.datausage.InfoDialogType;

/** The purchase progress dialog: a spinner that can't be closed, then the outcome that can; the info sheet. */
@RunWith(RobolectricTestRunner.class)
public class DialogHelperTest {

    @Test
    public void progressDialogShowsTheFailureAndOnlyThenClosesOnTap() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setTheme(com.caltenex.my.R.style.AppTheme);
        DialogHelper helper = new DialogHelper();

        helper.showLoading(activity);
        assertTrue(helper.dialog.isShowing());
        // loading reads false while the spinner runs and turns true once a message is shown; the
        // tap closes the dialog only in that second state, as the two onClick calls show.
        assertFalse(helper.loading);
        // A tap while the spinner runs leaves the dialog up.
        new DialogButtonListener(helper, 6).onClick(null);
        assertTrue(helper.dialog.isShowing());

        helper.updateProgressMessage("Card declined");
        TextView status = helper.dialog.findViewById(com.caltenex.my.R.id.dialog_status_title);
        assertEquals("Card declined", status.getText().toString());
        assertEquals(View.VISIBLE, status.getVisibility());
        assertTrue(helper.loading);

        // A fresh listener over the same helper now dismisses the dialog, because the message set
        // loading to true.
        new DialogButtonListener(helper, 6).onClick(null);
        assertFalse(helper.dialog.isShowing());
    }

    @Test
    public void infoSheetClosesOnItsCloseButton() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setTheme(com.caltenex.my.R.style.AppTheme);
        DialogHelper helper = new DialogHelper();

        helper.showInfoDialog(activity, InfoDialogType.LIMITED_DATA_INFO, null);
        assertTrue(helper.dialog.isShowing());
        helper.dialog.findViewById(com.caltenex.my.R.id.info_dialog_close_btn).performClick();
        assertFalse(helper.dialog.isShowing());
    }

    @Test
    public void dataTopUpInfoSheetClosesOnItsCancelButton() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setTheme(com.caltenex.my.R.style.AppTheme);
        DialogHelper helper = new DialogHelper();

        // DATA_TOPUP_INFO is closed through info_btnCancel rather than the info_dialog_close_btn
        // that LIMITED_DATA_INFO uses, so each type is checked with its own button id.
        helper.showInfoDialog(activity, InfoDialogType.DATA_TOPUP_INFO, null);
        assertTrue(helper.dialog.isShowing());
        helper.dialog.findViewById(com.caltenex.my.R.id.info_btnCancel).performClick();
        assertFalse(helper.dialog.isShowing());
    }
}
