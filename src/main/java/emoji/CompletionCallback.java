/*
 * Single-method callback that receives a ViewDataBindingBase when work completes.
 */
package emoji;

import callback.ViewDataBindingBase;

public interface CompletionCallback {
    void onComplete(ViewDataBindingBase binding);
}
