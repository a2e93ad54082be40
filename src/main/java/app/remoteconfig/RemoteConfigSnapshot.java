/*
 * An immutable holder for one fetched template's JSON values, rollout metadata and version. All
 * three fields are set once, in the constructor.
 */
package app.remoteconfig;

import org.json.JSONArray;
import org.json.JSONObject;

/** One remote-config template: its values, its rollouts and its version. */
public final class RemoteConfigSnapshot {
    public final JSONObject configs;
    public final JSONArray rolloutsMetadata;
    /**
     * A plain long with no sign of unset.
     */
    public final long templateVersion;

    public RemoteConfigSnapshot(JSONObject configs, JSONArray rolloutsMetadata, long templateVersion) {
        this.configs = configs;
        this.rolloutsMetadata = rolloutsMetadata;
        this.templateVersion = templateVersion;
    }
}
