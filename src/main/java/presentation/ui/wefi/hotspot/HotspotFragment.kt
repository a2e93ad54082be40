/*
 * Shows a list through PromoListAdapter for NearbyWifiViewModel and asks for one location fix each
 * time the screen comes to the front. onResume attaches a ViewModelHolder to the view model's
 * location callback and requests updates on the main looper. onPause removes those updates,
 * detaches the holder and clears pending main-thread work, so the callback only reaches the view
 * model between onResume and onPause. onDestroy detaches the WeFi client's callback.
 */
package presentation.ui.wefi.hotspot

import androidx.core.view.ViewCompat
import app.ui.promo.PromoListAdapter
import android.os.Bundle
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import app.databinding.RecyclerListBinding
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import app.adapter.TaggedAdapter
import app.core.ViewModelHolder
import insets.InsetsHandler
import app.supplier.ValueSupplier
import app.ui.BindingFragment
import app.platform.NearbyWifiViewModel

class HotspotFragment : BindingFragment<RecyclerListBinding>() {
    lateinit var viewModel: ValueSupplier<NearbyWifiViewModel>

    override fun getLayoutResId() = R.layout.fragment_hotspot

    override fun onBind(binding: RecyclerListBinding) {
        val viewModel = viewModel.get()
        binding.viewModel = viewModel

        // The back button (TaggedAdapter's kind 19, as on the other screens).
        binding.handler = TaggedAdapter(this, 19)

        viewModel.analyticsLogger.trackScreen("Hot Spots")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The view model first gets the fragment's context here; onResume repeats this after a
        // permission grant.
        viewModel.get().onContextAttached(requireContext())
    }

    override fun onPause() {
        super.onPause()

        val viewModel = viewModel.get()
        val locationCallback = viewModel.locationCallback
        // locationClient stays null until the first onResume, so the ?. call skips removal until
        // then.
        viewModel.locationClient?.removeLocationUpdates(locationCallback)
        locationCallback.viewModelHolder = null
        // Drops the searches still pending on the main thread.
        viewModel.mainHandler.removeCallbacksAndMessages(null)
    }

    override fun onDestroy() {
        super.onDestroy()

        val viewModel = viewModel.get()
        viewModel.wefiClient.callbackHolder.callback = null
    }

    override fun onResume() {
        super.onResume()

        val viewModel = viewModel.get()
        val activity = requireActivity()
        // A permission granted while the screen was away reloads it with its context.
        if (viewModel.permissionGranted) {
            viewModel.permissionGranted = false
            // The flag is cleared first, so each grant causes only one reload.
            viewModel.context?.let { viewModel.onContextAttached(it) }
        }
        val locationCallback = viewModel.locationCallback
        // A new holder is made on every resume, because onPause sets it to null.
        locationCallback.viewModelHolder = ViewModelHolder(viewModel, activity)
        // setNumUpdates(1) stops after the first fix, and the request expires after 60000 ms (60
        // s) if no fix arrives; 1000 ms is the interval asked for between fixes.
        val request = LocationRequest().setNumUpdates(1).setExpirationDuration(60000L)
            .setInterval(1000L).setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY)
        val fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(activity)
        viewModel.locationClient = fusedLocationProviderClient
        // Updates are delivered on the main looper, so the callback runs on the UI thread.
        fusedLocationProviderClient?.requestLocationUpdates(request, locationCallback, Looper.getMainLooper())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val binding = binding ?: return

        binding.list?.apply {
            layoutManager = LinearLayoutManager(context)
            // LinearLayoutManager lays the rows out vertically by default.
            adapter = PromoListAdapter(layoutInflater, 6)
        }
    }

    override fun onPostBind(binding: RecyclerListBinding) {
        ViewCompat.setOnApplyWindowInsetsListener(binding.footer, InsetsHandler(this, 25))
    }
}
