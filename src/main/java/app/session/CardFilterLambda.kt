/*
 * Bundles five captured values and a lambda id into one single-argument function. With id 0 the
 * argument is a back stack entry. It sets a shared flag, takes the slice of the captured entry
 * list from a shared index through that entry, moves the index past it, and passes the slice to
 * BackStackController.addEntry. Any other id forwards all five values and the argument to g_2.a.
 */
package app.session

import android.os.Bundle
import app.navigation.BackStackEntry
import com.braze.enums.CardKey
import com.braze.managers.c0_2
import com.braze.storage.ICardStorageProvider
import kotlin.jvm.internal.Ref
import org.json.JSONArray

/**
 * Function implementation selected by lambda id.
 */
class CardFilterLambda(private val startData :Any?,private val startData1 :Any?,private val startData2 :Any?, private val startData3 :Any?,private val startData4 :Any?, private val lambdaId : Int) : (Any?) -> Any? {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?): Any? {

        when (lambdaId) {
            0 -> {

            val booleanRef :Ref.BooleanRef = startData as Ref.BooleanRef
            val arrayList :ArrayList<BackStackEntry> = startData1 as ArrayList<BackStackEntry>
            val intRef :Ref.IntRef = startData2 as Ref.IntRef
            val cardNavigator :BackStackController = startData3 as BackStackController
            val bundle :Bundle? = startData4 as Bundle?
            val entry : BackStackEntry = p1 as BackStackEntry


                booleanRef.element = true

                val target :BackStackEntry = entry
                // indexOf compares with equals, so an entry that is equal but not the same
                // instance still matches.
                val indexOf :Int = arrayList.indexOf(target)
                val restoredEntries :List<BackStackEntry>
                if (indexOf != -1) {
                    // With intRef at 2 and the entry at index 4, entries 2, 3 and 4 are restored
                    // and intRef becomes 5, so a later call starts after them; subList is a view
                    // over arrayList.
                    restoredEntries = arrayList.subList(intRef.element, indexOf + 1)
                    intRef.element = indexOf + 1
                } else {
                    // An entry not in the list restores nothing and leaves the shared index where
                    // it was.
                    restoredEntries = emptyList()
                }
                cardNavigator.addEntry(entry.destination, bundle, entry, restoredEntries)
                return Unit
            }

            else -> {

                return com.braze.models.g_2.a(startData as CardKey.Provider, startData1 as c0_2, startData2 as ICardStorageProvider, startData3 as com.braze.analytics.c_2, startData4 as JSONArray, p1)

            }
        }

    }

}
