/*
 * Adds nothing to RequestBaseNewBe and only passes the context to its constructor.
 */
package unnamed;

import android.content.Context;

import com.bratenor.engine.profiles.RequestBaseNewBe;

public final class ProfileRequest extends RequestBaseNewBe {
    public ProfileRequest(Context context) {
        super(context);
    }
}
