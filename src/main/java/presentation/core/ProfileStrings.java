/*
 * Holds the observable descriptions for six permission-rationale screens. Each starts with its
 * string resource text; once details is assigned, bind replaces each description whose
 * remote-config value is non-null and keeps the resource default for the rest. Since these are
 * ObservableFields, setting a new value notifies any bound views.
 */
package presentation.core;

import android.content.res.Resources;

import androidx.databinding.ObservableField;

import app.data2.PermissionRationaleRemoteConfig;
import com.caltenex.my.R;

public final class ProfileStrings {
    /**
     * Remote config that supplies overrides in bind; while it is null, bind leaves every
     * description unchanged.
     */
    public PermissionRationaleRemoteConfig details;
    public final ObservableField screen1Description;
    public final ObservableField screen2Description;
    public final ObservableField screen3Description;
    public final ObservableField screen4Description;
    public final ObservableField screen5Description;
    public final ObservableField screen6Description;

    /**
     * Resources must be able to resolve all six string ids, or getString throws during
     * construction.
     */
    public ProfileStrings(Resources resources) {
        screen1Description = new ObservableField<>(resources.getString(R.string.rationale_description_screen1));
        screen2Description = new ObservableField<>(resources.getString(R.string.rationale_description_screen2));
        screen3Description = new ObservableField<>(resources.getString(R.string.rationale_description_screen3));
        screen4Description = new ObservableField<>(resources.getString(R.string.rationale_description_screen4));
        screen5Description = new ObservableField<>(resources.getString(R.string.rationale_description_screen5));
        screen6Description = new ObservableField<>(resources.getString(R.string.rationale_description_screen6));
    }

    public final void bind() {
        // details is re-read before each of the six checks, so a config assigned partway through
        // bind applies to the screens that follow.
        PermissionRationaleRemoteConfig config = this.details;
        // Each getter is called twice, once for the null test and once for the value; an empty
        // string counts as present and replaces the default.
        if (config != null && config.getRationaleDescriptionScreen1() != null) {
            this.screen1Description.set(config.getRationaleDescriptionScreen1());
        }
        config = this.details;
        if (config != null && config.getRationaleDescriptionScreen2() != null) {
            this.screen2Description.set(config.getRationaleDescriptionScreen2());
        }
        config = this.details;
        // Example: a config that returns text only for screen 3 changes screen3Description and
        // leaves the other five at their resource strings.
        if (config != null && config.getRationaleDescriptionScreen3() != null) {
            this.screen3Description.set(config.getRationaleDescriptionScreen3());
        }
        config = this.details;
        if (config != null && config.getRationaleDescriptionScreen4() != null) {
            this.screen4Description.set(config.getRationaleDescriptionScreen4());
        }
        config = this.details;
        if (config != null && config.getRationaleDescriptionScreen5() != null) {
            this.screen5Description.set(config.getRationaleDescriptionScreen5());
        }
        config = this.details;
        if (config != null && config.getRationaleDescriptionScreen6() != null) {
            this.screen6Description.set(config.getRationaleDescriptionScreen6());
        }
    }
}
