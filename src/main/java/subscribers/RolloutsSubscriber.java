package subscribers;

import java.util.List;

/** Told the rollout assignments whenever they change. */
public interface RolloutsSubscriber {
    void onRolloutsStateChanged(List<String> assignments);
}
