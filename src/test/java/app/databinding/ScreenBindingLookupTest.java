package app.databinding;

import static org.junit.Assert.assertTrue;

import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Every BindingFragment screen gets its binding as BindingFragment.onCreateView does: DataBindingUtil,
 * through androidx's mapper, to the app's mapper. The home screen (fragment_main, with its drawer include).
 */
@RunWith(RobolectricTestRunner.class)
public class ScreenBindingLookupTest {

    @Test
    public void homeLayoutInflatesToItsBinding() {
        ContextThemeWrapper context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), app.R.style.AppTheme);
        ViewDataBinding binding = DataBindingUtil.inflate(LayoutInflater.from(context), 2131492976, new FrameLayout(context), false);
        assertTrue(String.valueOf(binding), binding instanceof DataUsageBindingImpl);
    }
}
