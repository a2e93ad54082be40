package presentation.core;

import android.content.res.Resources;

import androidx.databinding.ObservableField;

import app.data2.NumberTransferRemoteConfig;

public final class FormStrings {
    public NumberTransferRemoteConfig details;
    public final ObservableField titleText;
    public final ObservableField subtitleText;
    public final ObservableField primaryLabel;
    public final ObservableField secondaryLabel;
    public final ObservableField emailLabel;
    public final ObservableField passwordLabel;
    public final ObservableField confirmLabel;
    public final ObservableField phoneLabel;
    public final ObservableField cardLabel;
    public final ObservableField zipLabel;

    public FormStrings(Resources resources) {
        // Each label starts from a bundled string, so it has text before bind applies any config.
        titleText = new ObservableField<>(resources.getString(2131886675));
        subtitleText = new ObservableField<>(resources.getString(2131886677));
        primaryLabel = new ObservableField<>(resources.getString(2131886669));
        secondaryLabel = new ObservableField<>(resources.getString(2131886668));
        emailLabel = new ObservableField<>(resources.getString(2131886411));
        passwordLabel = new ObservableField<>(resources.getString(2131886412));
        confirmLabel = new ObservableField<>(resources.getString(2131886409));
        phoneLabel = new ObservableField<>(resources.getString(2131886410));
        cardLabel = new ObservableField<>(resources.getString(2131886407));
        zipLabel = new ObservableField<>(resources.getString(2131886408));
    }

    /**
     * Only non-null config values overwrite labels; a null config or field keeps the current text,
     * including text set by an earlier bind call.
     */
    public final void bind() {
        // Read once into a local so every check sees the same config.
        NumberTransferRemoteConfig numberTransferRemoteConfig = this.details;
        if (numberTransferRemoteConfig != null && numberTransferRemoteConfig.numberTransferCreatedText != null) {
            this.titleText.set(numberTransferRemoteConfig.numberTransferCreatedText);
        }
        if (numberTransferRemoteConfig != null && numberTransferRemoteConfig.numberTransferPendingText != null) {
            this.subtitleText.set(numberTransferRemoteConfig.numberTransferPendingText);
        }
        if (numberTransferRemoteConfig != null && numberTransferRemoteConfig.numberTransferConfirmationTitleText != null) {
            this.primaryLabel.set(numberTransferRemoteConfig.numberTransferConfirmationTitleText);
        }
        if (numberTransferRemoteConfig != null && numberTransferRemoteConfig.numberTransferConfirmationDescriptionText != null) {
            this.secondaryLabel.set(numberTransferRemoteConfig.numberTransferConfirmationDescriptionText);
        }
        // Pairings follow this code, not the names: emailLabel takes errorPortinNotEligible,
        // passwordLabel errorPortinNotFound, confirmLabel errorPortinFailed.
        if (numberTransferRemoteConfig != null && numberTransferRemoteConfig.errorPortinNotEligible != null) {
            this.emailLabel.set(numberTransferRemoteConfig.errorPortinNotEligible);
        }
        if (numberTransferRemoteConfig != null && numberTransferRemoteConfig.errorPortinNotFound != null) {
            this.passwordLabel.set(numberTransferRemoteConfig.errorPortinNotFound);
        }
        if (numberTransferRemoteConfig != null && numberTransferRemoteConfig.errorPortinFailed != null) {
            this.confirmLabel.set(numberTransferRemoteConfig.errorPortinFailed);
        }
        if (numberTransferRemoteConfig != null && numberTransferRemoteConfig.errorPortinEligibilityInProgress != null) {
            // cardLabel takes the in-progress text and phoneLabel the invalid-pass text; their
            // order here differs from the field order.
            this.cardLabel.set(numberTransferRemoteConfig.errorPortinEligibilityInProgress);
        }
        if (numberTransferRemoteConfig != null && numberTransferRemoteConfig.errorPortinInvalidPass != null) {
            this.phoneLabel.set(numberTransferRemoteConfig.errorPortinInvalidPass);
        }
        if (numberTransferRemoteConfig != null && numberTransferRemoteConfig.errorPortinEligibilityNotEligible != null) {
            this.zipLabel.set(numberTransferRemoteConfig.errorPortinEligibilityNotEligible);
        }
    }
}
