package app.databinding;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.util.SparseIntArray;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.caltenex.myaccount.DataBinderMapperImpl;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Every BindingFragment screen gets its binding as BindingFragment.onCreateView does: DataBindingUtil,
 * through androidx's mapper, to the app's mapper.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreenBindingLookupTest {

    @Test
    public void everyMappedLayoutInflatesToItsBinding() {
        ContextThemeWrapper context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), app.R.style.AppTheme);
        LayoutInflater inflater = LayoutInflater.from(context);
        SparseIntArray layouts = DataBinderMapperImpl.INTERNAL_LAYOUT_ID_LOOKUP;
        for (int i = 0; i < layouts.size(); i++) {
            ViewDataBinding binding = DataBindingUtil.inflate(inflater, layouts.keyAt(i), new FrameLayout(context), false);
            assertNotNull(context.getResources().getResourceEntryName(layouts.keyAt(i)), binding);
        }
        // The home screen with its drawer include; the login form, whose steps are ConstraintSets of its views.
        assertTrue(DataBindingUtil.inflate(inflater, 2131492976, null, false) instanceof DataUsageBindingImpl);
        new ConstraintSet().clone((ConstraintLayout) inflater.inflate(2131492973, null));
    }
}
