package ui.buttons;

import com.google.android.gms.tasks.TaskCompletionSource;

/** Whether crash data may be collected: dataCollectionSource completes once the user allows it. */
public final class DataCollectionState {
    public final TaskCompletionSource<Object> dataCollectionSource = new TaskCompletionSource<>();
}
