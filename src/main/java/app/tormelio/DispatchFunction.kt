/*
 * Packs twelve callback bodies into one Function1: a caller fixes kind, first and second up front
 * and later supplies the callback argument to invoke. The kind picks the branch, which casts
 * first, second and input to its own types, so a mismatched value throws at the cast. Kinds 0 to 3
 * return the Braze helper's result, 7 returns an h_2 or null, 4 to 6 and 8 to 10 return Unit, and
 * any other kind returns null.
 */
package app.tormelio

import android.text.format.DateUtils.DAY_IN_MILLIS
import app.dorrilix.DeviceDetailsViewModel
import app.dorrilix.DeviceItem
import app.data2.InventoryData
import app.ui.base.BaseViewModel
import app.util.handler.Pool
import app.events.AppEventRecord
import app.prefs.ProviderClassLoader
import app.serial.ConscryptSupport
import p0.I_2
import p0.h_2
import p0.t_2
import p0.u_2
import p0.w_2
import p0.y_2
import p0.z_2
import presentation.MainActivity
import presentation.ui.model.ShippingItem
import checkout2.CheckoutViewModel
import com.braze.BrazeUser
import com.braze.models.inappmessage.IInAppMessage
import com.braze.ui.UserJavascriptInterfaceBase
import com.braze.ui.actions.brazeactions.steps.SetCustomUserAttributeStep
import com.braze.ui.actions.brazeactions.steps.StepData
import com.braze.ui.inappmessage.BrazeInAppMessageManager
import androidx.datastore.preferences.core.b_2

class DispatchFunction(
    val kind: Int,
    val first: Any?,
    val second: Any?
) : Function1<Any?, Any?> {
    // Each kind is a separate callback body sharing this class.
    override fun invoke(input: Any?): Any? {
        // Only kind 7 assigns this; it stays null when that branch has no destination or no
        // resolved one.
        var result: h_2? = null
        when (this.kind) {
            // Kinds 0 to 3 hand the captured pair and the input straight to library static
            // helpers.
            0 -> return SetCustomUserAttributeStep.a(this.first as StepData?, this.second, input as BrazeUser)
            1 -> return UserJavascriptInterfaceBase.F(this.first as String?, this.second as Int?, input as BrazeUser)
            2 -> return UserJavascriptInterfaceBase.v(this.first as String?, this.second as Array<out String>?, input as BrazeUser)
            3 -> return BrazeInAppMessageManager.k(this.first as BrazeInAppMessageManager?, this.second as String?, input as IInAppMessage)
            4 -> {
                val activity = this.first as MainActivity
                val manager = this.second as v3.e_2
                val info = input as v3.a
                val updateRequestCode = MainActivity.UPDATE_REQUEST_CODE
                val updateAvailable = info.a == 2
                // Code 1 is chosen when b is at least 4 and info.a gives non-null for code 1's
                // options; otherwise code 0 is possible only through the throttle below.
                val pendingRequestCode: Int?
                if (updateAvailable && info.b >= 4 && info.a(v3.m_2.a(1).a()) != null) {
                    pendingRequestCode = 1
                } else if (updateAvailable) {
                    val prefs = activity.getStorage().preferences
                    // With nothing stored, -1 plus three days (259,200,000 ms) is below any
                    // current clock time, so the first check passes; afterwards it passes only
                    // once the delay has elapsed since the stamped time.
                    val delay = prefs.getLong("PREF_FLEXIBLE_UPDATE_DELAY", DAY_IN_MILLIS * 3)
                    val lastTime = prefs.getLong("PREF_FLEXIBLE_UPDATE_LAST_TIME", -1L)
                    if (lastTime + delay < System.currentTimeMillis() && info.a(v3.m_2.a(0).a()) != null) {
                        val listener = activity.activityListener
                        // The manager lock is taken before the registry lock, and a null listener
                        // throws before anything is added to registry.d.
                        synchronized(manager) {
                            val registry = manager.b
                            synchronized(registry) {
                                registry.a.r("registerListener")
                                if (listener == null) {
                                    throw NullPointerException("Registered Play Core listener should not be null.")
                                }
                                registry.d.add(listener)
                                registry.a()
                            }
                        }
                        val editor = activity.getStorage().preferences.edit()
                        editor.putLong("PREF_FLEXIBLE_UPDATE_LAST_TIME", System.currentTimeMillis())
                        editor.apply()
                        pendingRequestCode = 0
                    } else {
                        pendingRequestCode = null
                    }
                } else {
                    pendingRequestCode = null
                }
                // Assigned even when null, so a code from an earlier check is cleared.
                activity.pendingRequestCode = pendingRequestCode
                if (pendingRequestCode != null) {
                    logging.AppLog.debug(arrayOf<Any>())
                    v3.e_2.c(
                        info,
                        activity.activityResultLauncher,
                        v3.m_2.a(pendingRequestCode).a(),
                    )
                }
                return Unit
            }
            // Puts the view model into a refreshing state with the captured message and clears the
            // loading and finished flags; input is not read.
            5 -> {
                val viewModel = this.first as BaseViewModel
                val message = this.second as String
                val loading = input as Boolean?
                viewModel.isRefreshing.set(true)
                viewModel.message.set(message)
                viewModel.isLoading.set(false)
                viewModel.isFinished.set(false)
                return Unit
            }
            6 -> {
                val destination = this.first as t_2?
                val nav = (this.second as w_2).b
                val builder = input as z_2
                val anim = builder.a
                anim.b = 0
                anim.c = 0
                // Both fields of builder.a are already zeroed; a destination that is not a u_2
                // leaves the builder with only that change.
                if (destination is u_2) {
                    t_2.f
                    // Example: with chain A, B, C and nav.f()?.c equal to B, the loop stops at B.
                    // A null nav.f() makes the target null, which no element equals, so the
                    // fallback runs.
                    val reversed = generateSequence(destination, ConscryptSupport(24)).iterator()
                    // Without a match for the current destination's parent, pop inclusively up to the graph's last chained destination.
                    while (true) {
                        if (reversed.hasNext()) {
                            if (reversed.next() == nav.f()?.c) {
                                break
                            }
                        } else {
                            u_2.h
                            // generateSequence stops before the first null, so last() returns the
                            // final non-null element; a null start would leave the sequence empty
                            // and last() would throw.
                            builder.d = (generateSequence(nav.g(), ConscryptSupport(25)).last() as t_2).b.a_4
                            builder.e = true
                            break
                        }
                    }
                }
                return Unit
            }
            7 -> {
                val navigator = this.first as I_2
                val options = this.second as y_2?
                val entry = input as h_2
                val arguments = entry.h
                val destination: t_2? = entry.b
                // A null destination or resolution gives null, the same destination returns the
                // entry unchanged, and a different one gets a new entry from navigator.b() with
                // arguments rebuilt by resolved.d.
                if (destination != null) {
                    val resolved: t_2? = navigator.c(destination, arguments.b(), options)
                    if (resolved != null) {
                        result = if (resolved == destination) {
                            entry
                        } else {
                            navigator.b().b(
                                resolved,
                                resolved.d(arguments.b()),
                            )
                        }
                    }
                }
                return result
            }
            8 -> {
                val viewModel = this.first as DeviceDetailsViewModel
                val deviceItem = this.second as DeviceItem
                val inventoryData = input as InventoryData
                viewModel.proceedToCheckout(deviceItem, inventoryData)
                return Unit
            }
            // Copies the shipping item's name and address values into the checkout form fields;
            // the input flag is not read.
            9 -> {
                val viewModel = this.first as CheckoutViewModel
                val shipping = this.second as ShippingItem
                val applyForAll = input as Boolean?
                viewModel.firstNameField.set(shipping.recipientName)
                viewModel.lastNameField.set(shipping.address1)
                viewModel.addressField.set(shipping.address2)
                viewModel.cityField.set(shipping.city)
                viewModel.postalCodeField.set(shipping.zipcode)
                return Unit
            }
            // Drops the captured record from the handler's queue whatever the throwable is.
            10 -> {
                val handler = this.first as Pool
                val runnable = this.second as AppEventRecord
                val cause = input as Throwable?
                handler.handler.removeCallbacks(runnable)
                return Unit
            }
            else -> {
                val loader = this.first as ProviderClassLoader
                val url = this.second as String
                val prefs = input as b_2
                // The url is stored under ProviderClassLoader.KEY in the received b_2 before the
                // loader writes it.
                prefs.d(
                    ProviderClassLoader.KEY,
                    url,
                )
                loader.write(prefs, url)
                return null
            }
        }
    }
}
