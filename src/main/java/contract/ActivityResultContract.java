/*
 * Base for contracts that build an Intent from an input and turn a result code and Intent back
 * into an output. By default it offers no synchronous result.
 */
package contract;

import result.ContractResult;

import android.content.Context;
import android.content.Intent;

public abstract class ActivityResultContract {
   public ContractResult getSynchronousResult(Context context, Object input) {
      return null;
   }

   public abstract Intent createIntent(Context context, Object input);

   public abstract Object parseResult(int resultCode, Intent intent);
}
