package config;

import org.json.JSONArray;
import org.json.JSONObject;

/** One fetched remote-config template: its values, its A/B experiments and its rollouts. */
public final class ConfigSnapshot {
    public final JSONObject configs;
    public final JSONArray abtExperiments;
    public final JSONArray rolloutsMetadata;

    public ConfigSnapshot(JSONObject configs, JSONArray abtExperiments, JSONArray rolloutsMetadata) {
        this.configs = configs;
        this.abtExperiments = abtExperiments;
        this.rolloutsMetadata = rolloutsMetadata;
    }
}
