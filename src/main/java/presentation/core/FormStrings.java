/*
 * Holds the observable texts for the number-transfer confirmation screen and its port-in error
 * messages. The constructor fills every field from string resources, so each one has a value
 * before any remote config exists. After details is assigned, bind overwrites each field whose
 * remote-config getter returns non-null and leaves the resource default in the others.
 * ObservableField.set notifies bound views when the value changes, so calling bind after the
 * screen is bound updates the displayed text.
 */
package presentation.core;

import android.content.res.Resources;

import androidx.databinding.ObservableField;

import app.data2.NumberTransferRemoteConfig;
import com.caltenex.my.R;

public final class FormStrings {
    /**
     * Remote config whose texts override the resource defaults in bind; while it is null, bind
     * changes nothing.
     */
    public NumberTransferRemoteConfig details;
    public final ObservableField titleText;
    public final ObservableField subtitleText;
    public final ObservableField primaryLabel;
    public final ObservableField secondaryLabel;
    public final ObservableField notEligibleError;
    public final ObservableField notFoundError;
    public final ObservableField failedError;
    public final ObservableField invalidPassError;
    public final ObservableField eligibilityInProgressError;
    public final ObservableField eligibilityNotEligibleError;

    /**
     * Resources must be able to resolve all ten string ids, or getString throws during
     * construction.
     */
    public FormStrings(Resources resources) {
        titleText = new ObservableField<>(resources.getString(R.string.number_transfer_created));
        subtitleText = new ObservableField<>(resources.getString(R.string.number_transfer_pending));
        primaryLabel = new ObservableField<>(resources.getString(R.string.number_transfer_confirmation_title));
        secondaryLabel = new ObservableField<>(resources.getString(R.string.number_transfer_confirmation_description));
        notEligibleError = new ObservableField<>(resources.getString(R.string.error_portin_not_eligible));
        notFoundError = new ObservableField<>(resources.getString(R.string.error_portin_not_found));
        failedError = new ObservableField<>(resources.getString(R.string.error_portin_failed));
        invalidPassError = new ObservableField<>(resources.getString(R.string.error_portin_invalid_pass));
        eligibilityInProgressError = new ObservableField<>(resources.getString(R.string.error_portin_eligibility_in_progress));
        eligibilityNotEligibleError = new ObservableField<>(resources.getString(R.string.error_portin_eligibility_not_eligible));
    }

    /**
     * Reads details once into a local, so all ten checks below use the same config object.
     */
    public final void bind() {
        NumberTransferRemoteConfig numberTransferRemoteConfig = this.details;
        // Each getter is called twice, once for the null test and once for the value; an empty
        // string is non-null and so replaces the default.
        if (numberTransferRemoteConfig != null && numberTransferRemoteConfig.getNumberTransferCreatedText() != null) {
            this.titleText.set(numberTransferRemoteConfig.getNumberTransferCreatedText());
        }
        // Example: if the config has pending text but a null created text, subtitleText takes the
        // remote value and titleText keeps its resource string.
        if (numberTransferRemoteConfig != null && numberTransferRemoteConfig.getNumberTransferPendingText() != null) {
            this.subtitleText.set(numberTransferRemoteConfig.getNumberTransferPendingText());
        }
        if (numberTransferRemoteConfig != null && numberTransferRemoteConfig.getNumberTransferConfirmationTitleText() != null) {
            this.primaryLabel.set(numberTransferRemoteConfig.getNumberTransferConfirmationTitleText());
        }
        if (numberTransferRemoteConfig != null && numberTransferRemoteConfig.getNumberTransferConfirmationDescriptionText() != null) {
            this.secondaryLabel.set(numberTransferRemoteConfig.getNumberTransferConfirmationDescriptionText());
        }
        // The six port-in error texts follow the same rule: each remote value wins only when
        // present.
        if (numberTransferRemoteConfig != null && numberTransferRemoteConfig.getErrorPortinNotEligible() != null) {
            this.notEligibleError.set(numberTransferRemoteConfig.getErrorPortinNotEligible());
        }
        if (numberTransferRemoteConfig != null && numberTransferRemoteConfig.getErrorPortinNotFound() != null) {
            this.notFoundError.set(numberTransferRemoteConfig.getErrorPortinNotFound());
        }
        if (numberTransferRemoteConfig != null && numberTransferRemoteConfig.getErrorPortinFailed() != null) {
            this.failedError.set(numberTransferRemoteConfig.getErrorPortinFailed());
        }
        if (numberTransferRemoteConfig != null && numberTransferRemoteConfig.getErrorPortinEligibilityInProgress() != null) {
            // eligibilityInProgressError is set before invalidPassError, unlike the field order.
            this.eligibilityInProgressError.set(numberTransferRemoteConfig.getErrorPortinEligibilityInProgress());
        }
        if (numberTransferRemoteConfig != null && numberTransferRemoteConfig.getErrorPortinInvalidPass() != null) {
            this.invalidPassError.set(numberTransferRemoteConfig.getErrorPortinInvalidPass());
        }
        // Calling bind again with a config that returns null for a field keeps that field's
        // earlier value; it does not restore the resource default.
        if (numberTransferRemoteConfig != null && numberTransferRemoteConfig.getErrorPortinEligibilityNotEligible() != null) {
            this.eligibilityNotEligibleError.set(numberTransferRemoteConfig.getErrorPortinEligibilityNotEligible());
        }
    }
}
