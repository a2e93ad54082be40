package presentation.core;

import android.content.res.Resources;

import androidx.databinding.ObservableField;

import app.data2.PermissionRationaleRemoteConfig;
import com.caltenex.my.R;

public final class ProfileStrings {
    public PermissionRationaleRemoteConfig details;
    public final ObservableField nameLabel;
    public final ObservableField emailLabel;
    public final ObservableField phoneLabel;
    public final ObservableField addressLabel;
    public final ObservableField cityLabel;
    public final ObservableField zipLabel;

    public ProfileStrings(Resources resources) {
        // Defaults come from resources; bind may replace each one with remote rationale text.
        nameLabel = new ObservableField<>(resources.getString(R.string.rationale_description_screen1));
        emailLabel = new ObservableField<>(resources.getString(R.string.rationale_description_screen2));
        phoneLabel = new ObservableField<>(resources.getString(R.string.rationale_description_screen3));
        addressLabel = new ObservableField<>(resources.getString(R.string.rationale_description_screen4));
        cityLabel = new ObservableField<>(resources.getString(R.string.rationale_description_screen5));
        zipLabel = new ObservableField<>(resources.getString(R.string.rationale_description_screen6));
    }

    /**
     * Each non-null rationale screen text replaces its label; a null config or field keeps the
     * current text.
     */
    public final void bind() {
        PermissionRationaleRemoteConfig permissionRationaleRemoteConfig = this.details;
        // Screens 1 to 6 map in order to the name, email, phone, address, city and zip labels.
        if (permissionRationaleRemoteConfig != null && permissionRationaleRemoteConfig.getRationaleDescriptionScreen1() != null) {
            this.nameLabel.set(permissionRationaleRemoteConfig.getRationaleDescriptionScreen1());
        }
        PermissionRationaleRemoteConfig permissionRationaleRemoteConfig2 = this.details;
        if (permissionRationaleRemoteConfig2 != null && permissionRationaleRemoteConfig2.getRationaleDescriptionScreen2() != null) {
            this.emailLabel.set(permissionRationaleRemoteConfig2.getRationaleDescriptionScreen2());
        }
        PermissionRationaleRemoteConfig permissionRationaleRemoteConfig3 = this.details;
        if (permissionRationaleRemoteConfig3 != null && permissionRationaleRemoteConfig3.getRationaleDescriptionScreen3() != null) {
            this.phoneLabel.set(permissionRationaleRemoteConfig3.getRationaleDescriptionScreen3());
        }
        PermissionRationaleRemoteConfig permissionRationaleRemoteConfig4 = this.details;
        if (permissionRationaleRemoteConfig4 != null && permissionRationaleRemoteConfig4.getRationaleDescriptionScreen4() != null) {
            this.addressLabel.set(permissionRationaleRemoteConfig4.getRationaleDescriptionScreen4());
        }
        PermissionRationaleRemoteConfig permissionRationaleRemoteConfig5 = this.details;
        if (permissionRationaleRemoteConfig5 != null && permissionRationaleRemoteConfig5.getRationaleDescriptionScreen5() != null) {
            this.cityLabel.set(permissionRationaleRemoteConfig5.getRationaleDescriptionScreen5());
        }
        PermissionRationaleRemoteConfig permissionRationaleRemoteConfig6 = this.details;
        if (permissionRationaleRemoteConfig6 != null && permissionRationaleRemoteConfig6.getRationaleDescriptionScreen6() != null) {
            this.zipLabel.set(permissionRationaleRemoteConfig6.getRationaleDescriptionScreen6());
        }
    }
}
