package behaviorsettings;

import welbefen.database.enums.BehaviourSavingMode;

/**
 * The behaviour-saving settings row (table BehaviorSavingSettings: id, behaviourSavingMode) that
 * SingleWeFiApp reads and writes. The three-argument constructor takes a mask of the arguments to
 * replace by their defaults: bit 1 the id (0), bit 2 the mode (DONT_SAVE).
 */
public final class BehaviourSavingSettings {
    public int id;
    public BehaviourSavingMode mode;

    public BehaviourSavingSettings(int id, BehaviourSavingMode mode, int defaults) {
        this.id = (defaults & 1) != 0 ? 0 : id;
        this.mode = (defaults & 2) != 0 ? BehaviourSavingMode.DONT_SAVE : mode;
    }

    @Override
    public String toString() {
        return "BehaviourSavingSettings(id=" + id + ", mode=" + mode + ")";
    }
}
