/*
 * Shows a location in a map view inside this fragment. onCreate reads a LatLng from the arguments,
 * or uses (0, 0) when none is given. onBind connects the data-binding layout to a view model and a
 * handler. It then attaches a child fragment to the map container, but only when none is there
 * yet. Finally it hands that child a MapReadyCallback, either at once or by adding it to a list
 * held for later.
 */
package presentation.ui.map

import android.os.Bundle
import android.os.RemoteException
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.FragmentTransaction
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.RuntimeRemoteException
import com.caltenex.my.R
import ek.MapReadyCallback
import ek.MapViewModel
import l6.d
import l6.f_2
import l6.g_2
import mc.MapBinding
import pj.BindingHandler
import qc.Provider
import zj.BaseFragment

class MapFragment : BaseFragment() {

    companion object {
        /**
         * Used for both coordinates of the fallback location in onCreate.
         */
        private const val ZERO_VALUE = 0
    }

    /**
     * Must be assigned before onCreate runs, because onCreate and onBind both call get() on it and
     * an unassigned lateinit property throws.
     */
    lateinit var viewModelProvider: Provider<MapViewModel>
    /**
     * Starts at (0.0, 0.0) and is overwritten in onCreate by the "LOCATION_ITEM" argument when one
     * is present.
     */
    var location: LatLng = LatLng(0.0, 0.0)

    override fun getLayoutId(): Int {
        return R.layout.fragment_map
    }

    override fun onBind(binding: ViewDataBinding?, savedInstanceState: Bundle?) {
        // This cast throws ClassCastException when the binding is null or of another type, so the
        // layout from getLayoutId must produce a MapBinding.
        val mapBinding = binding as MapBinding
        mapBinding.viewModel = viewModelProvider.get()
        mapBinding.handler = BindingHandler(this)
        // The map fragment goes into this fragment's child manager and is reused if already present.
        val fragmentManager = childFragmentManager
        // The safe cast gives null both when the container is empty and when it holds a fragment
        // of another type.
        val existingMapFragment = fragmentManager.findFragmentById(R.id.map_container) as? d
        val mapFragment = existingMapFragment ?: d()

        // Adding only when nothing was found stops a second instance from being stacked in the
        // container when onBind runs again.
        if (existingMapFragment == null) {
            val transaction: FragmentTransaction = fragmentManager.beginTransaction()
            transaction.add(R.id.map_container, mapFragment)
            transaction.commit()
        }

        // Pass the callback to the map delegate if it already exists, otherwise queue it until it is created
        val callback = MapReadyCallback(this)
        r5.a_2.e("getMapAsync must be called on the main thread.")
        val delegateHolder = mapFragment.a
        val delegate = delegateHolder.a
        if (delegate != null) {
            try {
                (delegate as g_2).b.Z(f_2(callback))
            } catch (e: RemoteException) {
                // RemoteException is a checked exception, so it is rethrown wrapped in the
                // unchecked RuntimeRemoteException from the Maps library, which carries the
                // failure out of onBind.
                throw RuntimeRemoteException(e)
            }
        } else {
            delegateHolder.h.add(callback)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModelProvider.get()
        // getParcelable gives null when the argument is absent, and the safe cast gives null when
        // it is not a LatLng, so both cases fall back to (0, 0). This local shadows the property,
        // which is assigned at the end.
        var location = arguments?.getParcelable("LOCATION_ITEM") as? LatLng

        if (location == null) {
            location = LatLng(ZERO_VALUE.toDouble(), ZERO_VALUE.toDouble())
        }

        this.location = location
    }
}
