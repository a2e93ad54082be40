/*
 * Wraps a list of UxtHostedApp as a serializable JSON value whose equality and hash come from the
 * list alone, so two wrappers of equal lists are interchangeable.
 */
package welbefen.database.entity.uxt

import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
class UxtHostedApps : Serializable {
    val apps: List<UxtHostedApp>

    constructor(apps: List<UxtHostedApp>) {
        this.apps = apps
    }

    override fun equals(o: Any?): Boolean {
        if (this === o) return true
        if (o !is UxtHostedApps) return false

        return apps == o.apps
    }


    override fun hashCode(): Int {
        return apps.hashCode()
    }


    override fun toString(): String {
        return "UxtHostedApps(apps=$apps)"
    }
}
