package remote;

import android.content.Context;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.abt.AbtException;
import holder.QuadHolder;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** The remote-config client: its activated values' cache, its experiment reporter and its rollouts publisher. */
public final class RemoteConfigClient {
    /** The file that holds a cached snapshot. */
    public static final class FileStore {
        public final Context context;
        public final String fileName;

        public FileStore(Context context, String fileName) {
            this.context = context;
            this.fileName = fileName;
        }
    }

    /** The activated values: the cached read task and the file behind it. */
    public static final class ActivatedCache {
        public Task<Object> cachedTask = Tasks.forResult(null);
        public final FileStore fileStore;

        public ActivatedCache(FileStore fileStore) {
            this.fileStore = fileStore;
        }
    }

    /** Reports the running A/B experiments. */
    public interface ExperimentReporter {
        void replaceExperiments(List<JSONObject> experiments) throws AbtException;
    }

    public final ActivatedCache activatedCache;
    public ExperimentReporter experimentReporter;
    public final QuadHolder rolloutsPublisher = new QuadHolder();

    public RemoteConfigClient(Context context) {
        activatedCache = new ActivatedCache(new FileStore(context, "frc_activate.json"));
    }

    public static List<JSONObject> toExperimentList(JSONArray experiments) throws JSONException {
        List<JSONObject> list = new ArrayList<>();
        for (int i = 0; i < experiments.length(); i++) {
            list.add(experiments.getJSONObject(i));
        }
        return list;
    }
}
