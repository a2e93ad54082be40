/*
 * Defines an immutable measure with a name, description and unit, compared and hashed on all three
 * strings. The static create checks the name before construction.
 */
package app.metrics;

import android.support.v4.media.session.a;

import app.uxt.proto.FormBindingBase;

import com.bratenor.notifications.states.HashCombiner;

public final class MeasureDouble extends FormBindingBase {

    public final String name;
    public final String description;
    public final String unit;

    /**
     * Performs no checks; only create rejects bad names.
     */
    public MeasureDouble(String name, String description, String unit) {
        this.name = name;
        this.description = description;
        this.unit = unit;
    }

    @Override
    public String toString() {
        return HashCombiner.appendAndBuild(new StringBuilder("MeasureDouble{name=").append(name)
                .append(", description=").append(description).append(", unit="), unit, "}");
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof MeasureDouble) {
            MeasureDouble that = (MeasureDouble) o;
            // Compares the same three fields that hashCode mixes, so equal measures hash alike.
            return this.name.equals(that.name)
                    && this.description.equals(that.description)
                    && this.unit.equals(that.unit);
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Multiplies by 1000003 and XORs in each field's hash, letting int overflow wrap. After
        // the first round h is 1000003 ^ name.hashCode(), so for a name of a (hash 97) it is
        // 999970.
        int h = 1;
        h *= 1000003;
        h ^= this.name.hashCode();
        h *= 1000003;
        h ^= this.description.hashCode();
        h *= 1000003;
        h ^= this.unit.hashCode();
        return h;
    }

    /**
     * Returns a {@code MeasureDouble}.
     *
     * @param name name string.
     * @param description description string.
     * @param unit unit string.
     *
     */
    public static MeasureDouble create(String name, String description, String unit) {
        // The name must pass a.A and be at most 255 characters; a 256-character name throws
        // IllegalArgumentException.
        boolean isValid = a.A(name) && name.length() <= 255;
        if (!isValid) {
            throw new IllegalArgumentException("Name should be a ASCII string with a length no greater"
                    + " than 255 characters.");
        }

        return new MeasureDouble(name, description, unit);
    }
}
