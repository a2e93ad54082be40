/*
 * Defines a measure with a name and description whose unit is fixed as 1. It uses the same
 * equality, hashing and name check as MeasureDouble.
 */
package app.metrics;

import android.support.v4.media.session.a;

import app.uxt.proto.FormBindingBase;

import com.bratenor.notifications.states.HashCombiner;

public final class MeasureLong extends FormBindingBase {

    public final String name;

    public final String description;

    public MeasureLong(String name, String description) {
        this.name = name;
        this.description = description;
    }

    @Override
    public String toString() {
        // The unit is not stored, so the text always ends with unit=1 whatever the arguments.
        return HashCombiner.appendAndBuild(new StringBuilder("MeasureLong{name=").append(name)
                .append(", description="), description, ", unit=1}");
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof MeasureLong) {
            MeasureLong that = (MeasureLong) o;
            return this.name.equals(that.name)
                    && this.description.equals(that.description);
        }
        return false;
    }

    @Override
    public int hashCode() {
        int h = 1;
        h *= 1000003;
        h ^= this.name.hashCode();
        h *= 1000003;
        h ^= this.description.hashCode();
        h *= 1000003;
        // Mixes in the character '1', value 49, where MeasureDouble mixes a unit hash. Since
        // "1".hashCode() is also 49, the result equals the hashCode of a MeasureDouble with the
        // same name, description and unit 1.
        h ^= '1';
        return h;
    }

    /**
     * Returns a {@code MeasureLong}.
     *
     * @param name name string.
     * @param description description string.
     *
     */
    public static MeasureLong create(String name, String description) {
        boolean isValid = a.A(name) && name.length() <= 255;
        if (!isValid) {
            throw new IllegalArgumentException("Name should be a ASCII string with a length no greater"
                    + " than 255 characters.");
        }

        return new MeasureLong(name, description);
    }
}
