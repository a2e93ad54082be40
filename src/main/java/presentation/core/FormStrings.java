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
        if (numberTransferRemoteConfig != null && numberTransferRemoteConfig.getNumberTransferCreatedText() != null) {
            this.titleText.set(numberTransferRemoteConfig.getNumberTransferCreatedText());
        }
        if (numberTransferRemoteConfig != null && numberTransferRemoteConfig.getNumberTransferPendingText() != null) {
            this.subtitleText.set(numberTransferRemoteConfig.getNumberTransferPendingText());
        }
        if (numberTransferRemoteConfig != null && numberTransferRemoteConfig.getNumberTransferConfirmationTitleText() != null) {
            this.primaryLabel.set(numberTransferRemoteConfig.getNumberTransferConfirmationTitleText());
        }
        if (numberTransferRemoteConfig != null && numberTransferRemoteConfig.getNumberTransferConfirmationDescriptionText() != null) {
            this.secondaryLabel.set(numberTransferRemoteConfig.getNumberTransferConfirmationDescriptionText());
        }
        // Pairings follow this code, not the names: emailLabel takes errorPortinNotEligible,
        // passwordLabel errorPortinNotFound, confirmLabel errorPortinFailed.
        if (numberTransferRemoteConfig != null && numberTransferRemoteConfig.getErrorPortinNotEligible() != null) {
            this.emailLabel.set(numberTransferRemoteConfig.getErrorPortinNotEligible());
        }
        if (numberTransferRemoteConfig != null && numberTransferRemoteConfig.getErrorPortinNotFound() != null) {
            this.passwordLabel.set(numberTransferRemoteConfig.getErrorPortinNotFound());
        }
        if (numberTransferRemoteConfig != null && numberTransferRemoteConfig.getErrorPortinFailed() != null) {
            this.confirmLabel.set(numberTransferRemoteConfig.getErrorPortinFailed());
        }
        if (numberTransferRemoteConfig != null && numberTransferRemoteConfig.getErrorPortinEligibilityInProgress() != null) {
            // cardLabel takes the in-progress text and phoneLabel the invalid-pass text; their
            // order here differs from the field order.
            this.cardLabel.set(numberTransferRemoteConfig.getErrorPortinEligibilityInProgress());
        }
        if (numberTransferRemoteConfig != null && numberTransferRemoteConfig.getErrorPortinInvalidPass() != null) {
            this.phoneLabel.set(numberTransferRemoteConfig.getErrorPortinInvalidPass());
        }
        if (numberTransferRemoteConfig != null && numberTransferRemoteConfig.getErrorPortinEligibilityNotEligible() != null) {
            this.zipLabel.set(numberTransferRemoteConfig.getErrorPortinEligibilityNotEligible());
        }
    }
}
