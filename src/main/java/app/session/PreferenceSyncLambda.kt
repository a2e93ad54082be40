/*
 * One function class with two bodies chosen by lambdaId. Id 0 sets a shared flag and adds the
 * given entry under a destination, with no restored entries. Any other id edits a
 * MutablePreferences in place. That state holds string values in per-key string sets, a stored
 * count and the last value written. A repeat of the last value is moved into the set at key
 * startData3 only when it sits under a key whose name differs from startData2. A new value is
 * added to that set, first evicting the smallest stored string when the count would reach 30.
 */
package app.session

import android.os.Bundle
import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.d_2
import app.datastore.PreferencesExt
import app.navigation.BackStackEntry
import app.navigation.LayerTwoInfo
import app.storage.PreferenceSetStore
import kotlin.jvm.internal.Ref

class PreferenceSyncLambda(private val startData: Any?, private val startData1: Any?, private val startData2: Any?, private val startData3: Any?, private val lambdaId: Int) : (Any?) -> Any? {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?): Any? {
        when (lambdaId) {
            0 -> {
                val map: Ref.BooleanRef = startData as Ref.BooleanRef
                val arrayList: BackStackController = startData1 as BackStackController
                val list: LayerTwoInfo = startData2 as LayerTwoInfo
                val bundle = startData3 as Bundle?
                val entry = p1 as BackStackEntry
                map.element = true
                // The empty list means no saved entries come back with this one.
                arrayList.addEntry(list, bundle, entry, emptyList())
                return Unit
            }
            else -> {
                val preferences: MutablePreferences = p1 as MutablePreferences
                // Picks the branch by whether the incoming value equals the last value recorded in
                // the preferences.
                if (PreferencesExt.getOrDefault(
                        preferences,
                        PreferenceSetStore.LAST_VALUE_KEY,
                        (""),
                    ) as String == startData1 as String
                ) {
                    val store = startData as PreferenceSetStore
                    val value = startData1 as String
                    val currentKey = store.findKeyForValue(preferences, value)
                    // A null lookup, or a value already filed under the key named by startData2,
                    // leaves the preferences untouched.
                    if (currentKey != null && currentKey.name != startData2 as String) {
                        synchronized(startData as PreferenceSetStore) {
                            store.removeValue(preferences, startData1 as String)
                            val set: HashSet<String> =
                                HashSet(PreferencesExt.getOrDefault(preferences, startData3 as Preferences.Key<Set<String>>, HashSet<String>()) as Collection<String>)
                            set.add(startData1 as String)
                            preferences.e(startData3 as Preferences.Key<Set<String>>, set)
                        }
                    }
                } else {
                    // The number of values stored so far, 0 when the count key is unset.
                    var storedSize = PreferencesExt.getOrDefault(preferences, PreferenceSetStore.COUNT_KEY, 0L) as Long
                    // Once the limit is reached, drop the smallest stored value
                    if (storedSize + 1 == 30L) {
                        synchronized(startData as PreferenceSetStore) {

                            // Re-read the size under the lock
                            storedSize = PreferencesExt.getOrDefault(preferences,
                                PreferenceSetStore.COUNT_KEY,
                                0L,
                            ) as Long
                            var lastModKey = ""
                            var lastModValue: String? = null
                            var lastModSet: Set<*> = HashSet<String>()
                            // Scans every set-valued entry for the lexicographically smallest
                            // string and remembers its key name and its set; a tie keeps the
                            // earlier match because the test is strict.
                            for ((key, value) in preferences.asMap()) {
                                if (value is Set<*>) {
                                    for (prefValue in value as Set<String>) {
                                        if (lastModValue == null || lastModValue > prefValue) {
                                            lastModKey = (key.name)
                                            lastModValue = prefValue
                                            lastModSet = value
                                        }
                                    }
                                }
                            }
                            // Copies the chosen set without the smallest value and writes it back
                            // under the key that d_2.c gives for the saved name.
                            val prefsList = HashSet(lastModSet)
                            prefsList.remove(lastModValue)
                            preferences.e(d_2.c(lastModKey), prefsList)
                            storedSize -= 1
                            preferences.d(
                                PreferenceSetStore.COUNT_KEY,
                                storedSize,
                            )
                        }
                    }

                    // Adds the new value to a copy of the set at startData3, so adding a value
                    // already present changes nothing in the set, yet the count below still grows.
                    val prefsList = HashSet(
                        PreferencesExt.getOrDefault(preferences,
                            startData3 as Preferences.Key<Set<String>>,
                            (HashSet<String>()),
                        ) as Collection<String>,
                    )
                    prefsList.add(startData1 as String)
                    preferences.e(startData3 as Preferences.Key<Set<String>>, prefsList)

                    // Store the new size and the last value
                    preferences.d(
                        PreferenceSetStore.COUNT_KEY,
                        storedSize + 1,
                    )
                    // Records the value so the same value arriving next takes the first branch.
                    preferences.d(PreferenceSetStore.LAST_VALUE_KEY, startData1 as String)
                }
                return null
            }
        }
    }

}
