/*
 * Reads each object of a snapshot's rollouts metadata array and returns its two ids joined as
 * "rolloutId:variantId", in array order.
 */
package rollouts;

import com.google.firebase.remoteconfig.FirebaseRemoteConfigException;
import config.ConfigSnapshot;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** Turns a snapshot's rollouts into assignments (rollout id and variant id). */
public final class RolloutsMapper {
    public List<String> map(ConfigSnapshot snapshot) throws FirebaseRemoteConfigException {
        List<String> assignments = new ArrayList<>();
        JSONArray rollouts = snapshot.rolloutsMetadata;
        try {
            // A null metadata array stops the loop before the first pass, so the result is an
            // empty list.
            for (int i = 0; rollouts != null && i < rollouts.length(); i++) {
                JSONObject rollout = rollouts.getJSONObject(i);
                assignments.add(rollout.getString("rolloutId") + ":" + rollout.getString("variantId"));
            }
        } catch (JSONException e) {
            // A missing id or an entry that is not an object discards the partial list and
            // surfaces as a remote-config error instead.
            throw new FirebaseRemoteConfigException("Exception parsing rollouts metadata to create RolloutsState.");
        }
        return assignments;
    }
}
