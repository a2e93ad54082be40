/*
 * Inflates the FAQ row layout, binds a FaqItemViewModel to it through ToggleItemBinding and flips
 * the item's observableFlag, checking that the positive button shows only while the flag is true,
 * with the negative button hidden and the subtitle taken from the item.
 */
package app.databinding;

import static org.junit.Assert.assertEquals;

import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import app.faq.FaqItemViewModel;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import presentation.ui.faq.FaqItemeType;

/** The FAQ row: opening the care-call entry shows its call button; closing it hides it again. */
@RunWith(RobolectricTestRunner.class)
public class ToggleItemBindingTest {

    @Test
    public void careCallRowShowsItsButtonOnlyWhileOpen() {
        View root = LayoutInflater.from(new ContextThemeWrapper(RuntimeEnvironment.getApplication(),
                app.R.style.Theme_MaterialComponents_Light)).inflate(app.R.layout.item_faq, null);
        ToggleItemBinding binding = new ToggleItemBinding(root);
        FaqItemViewModel item = new FaqItemViewModel(1499006L, "Call us", "Care line", FaqItemeType.DEFAULT);
        binding.item = item;
        // The item is set by plain field assignment, so invalidateAll is needed to mark the
        // bindings dirty before executePendingBindings applies them.
        binding.invalidateAll();
        binding.executePendingBindings();
        assertEquals(View.GONE, binding.positiveButton.getVisibility());

        // Changing the flag only queues a rebind; executePendingBindings applies it at once
        // instead of waiting for a frame.
        item.observableFlag.set(true);
        binding.executePendingBindings();
        assertEquals(View.VISIBLE, binding.positiveButton.getVisibility());
        assertEquals(View.GONE, binding.negativeButton.getVisibility());
        assertEquals("Care line", binding.subtitleText.getText().toString());

        item.observableFlag.set(false);
        binding.executePendingBindings();
        assertEquals(View.GONE, binding.positiveButton.getVisibility());
    }
}
