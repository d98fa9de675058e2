/*
 * Shows the stores around the user that carry a brochure, both on a Google map and as a tappable
 * text list, plus a card for a pressed store or cluster. onCreate binds the views and starts
 * collecting the view model's MapAction results into show. It then requests the map asynchronously
 * while stores load in parallel. Both the map callback and loadStores redraw the markers and
 * centre the camera, so the view ends up on the user whichever finishes last. Taps become
 * UserAction values sent to BrochuresViewModel, whose answers fill or hide the card. The activity
 * forwards its lifecycle calls to the MapView.
 */
package stores.map

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import app.brochure.BrochureSource
import app.brochure.QuameBexParams
import app.brochure.StoreFinderParams
import app.brochure7.Store
import app.brochure7.StoreSearchRequest
import app.brochure7.isOpenAt
import app.brochures.BrochuresViewModel
import app.store.MapAction
import app.store.MapItem
import app.store.StoreBrochureState
import app.store.StoreState
import app.store.UserAction
import app.store.title
import app.store.toMapItem
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import com.taltatia.kaufda.R
import com.taltatia.kaufda.navigation.BaseNavigationActivity
import com.taltatia.navigation.NavigationAnimation
import config.AppConfig
import geo.GeoBounds
import kotlinx.coroutines.launch
import location.GetLastUserLocationUseCase
import logging.Logger
import org.koin.core.component.get
import storegroups.StoreGroup
import stores.GetStoresInAreaUseCase
import java.time.Clock

/**
 * The store finder ([StoreFinderParams]): the stores around the user that carry the brochure (all
 * stores near the user without one) as markers on the map and as a list, and the card of a
 * pressed store (with its brochures) or cluster, from [BrochuresViewModel].
 */
class StoreFinderActivity : BaseNavigationActivity() {

    /**
     * Fetched from Koin when the activity is constructed. Its scope is set in onCreate before any
     * action is sent.
     */
    private val viewModel: BrochuresViewModel = get()
    private lateinit var mapView: MapView
    private lateinit var markerList: LinearLayout
    private lateinit var card: View
    private lateinit var cardTitle: TextView
    private lateinit var address: TextView
    private lateinit var status: TextView
    private lateinit var cardList: LinearLayout
    /**
     * Stays null until getMapAsync delivers the map, so every map call uses a safe call and does
     * nothing before then.
     */
    private var map: GoogleMap? = null
    /**
     * Holds one item per distinct store location. loadStores rebuilds it and showMarkers reads it.
     */
    private var items: List<MapItem> = emptyList()
    /**
     * loadStores sets this so the map callback can still centre on the user when the map arrives
     * after the stores.
     */
    private var userCenter: LatLng? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_store_finder)
        // The !! makes a view id missing from the layout fail here at startup rather than at first
        // use.
        mapView = findViewById<MapView>(R.id.store_finder_map)!!
        markerList = findViewById<LinearLayout>(R.id.store_finder_markers)!!
        card = findViewById<View>(R.id.store_finder_card)!!
        cardTitle = findViewById<TextView>(R.id.store_finder_card_title)!!
        address = findViewById<TextView>(R.id.store_finder_card_address)!!
        status = findViewById<TextView>(R.id.store_finder_card_status)!!
        cardList = findViewById<LinearLayout>(R.id.store_finder_card_list)!!
        // MapView must get onCreate, with the saved state, before getMapAsync.
        mapView.onCreate(savedInstanceState)

        viewModel.scope = lifecycleScope
        lifecycleScope.launch { viewModel.results.collect(::show) }
        // This callback may run before or after loadStores finishes. It draws whatever items exist
        // and centres on userCenter only if loadStores has already set it.
        mapView.getMapAsync {
            map = it
            showMarkers()
            userCenter?.let { center -> it.moveCamera(CameraUpdateFactory.newLatLngZoom(center, MAP_ZOOM)) }
            send(UserAction.MapReady)
        }
        lifecycleScope.launch { loadStores(getLaunchParams()) }
    }

    private suspend fun loadStores(params: StoreFinderParams) {
        // Each call to get resolves the dependency from Koin when it is needed.
        val user = get<GetLastUserLocationUseCase>().invoke()
        val radius = get<AppConfig>().searchRadius
        // The radius is added straight to the coordinates. For example, a user at 52.5, 13.4 with
        // radius 0.1 gives 52.4, 13.3, 52.6, 13.5.
        val bounds = GeoBounds(user.latitude - radius, user.longitude - radius, user.latitude + radius, user.longitude + radius)
        // A null brochure id makes GetStoresInAreaUseCase search all stores in the box, up to its
        // limit. A failure is logged and treated as an empty list, and a null publisherIds keeps
        // every store.
        val stores = get<GetStoresInAreaUseCase>().execute(bounds, StoreSearchRequest.ByBrochure(params.brochureId?.stringId, null))
            .onFailure { Logger.error(it, "Could not load the stores for $params") }
            .getOrDefault(emptyList())
            .filter { store -> params.publisherIds?.let { store.publisher?.id in it } ?: true }
        // Stores with equal locations are grouped, and toMapItem turns each group into one
        // MapItem. Markers and list rows therefore match one to one, per distinct location.
        items = stores.map { toStoreState(it) }
            .groupBy { it.location }
            .map { (location, states) -> StoreGroup(location, states).toMapItem() }
        showMarkers()
        // The camera moves here only if the map already exists. Otherwise the map callback uses
        // userCenter.
        userCenter = LatLng(user.latitude, user.longitude).also { center -> map?.moveCamera(CameraUpdateFactory.newLatLngZoom(center, MAP_ZOOM)) }
        // If the launch params name a store that is a single-store item, it is pressed
        // automatically so its card opens. A store inside a group of several does not match.
        items.firstOrNull { it is MapItem.Store && it.store.storeId == params.storeId }?.let { send(UserAction.MarkerPressed(it)) }
    }

    /**
     * The mapped data supplies hours, distance, address and marker; the Store itself supplies id,
     * location, name, phone and logo.
     */
    private suspend fun toStoreState(store: Store): StoreState {
        val data = get<StoreMapper>().mapStore(store)
        return StoreState(
            storeId = store.id,
            location = store.location,
            title = store.name,
            additionalInformation = store.additionalInformation,
            regularOpeningHours = data.openingHours,
            specialOpeningHours = data.specialOpeningHours,
            phone = store.phone,
            distance = data.distance,
            addressLine = data.formattedAddress.orEmpty(),
            hasBrochures = store.hasContent,
            openStatus = data.status?.let {
                // openStatus stays null when the mapper gives no status. Otherwise it is OPEN or
                // CLOSED, judged from the store's opening hours at the current time in the system
                // zone.
                if (store.openingHours.isOpenAt(Clock.systemDefaultZone())) StoreState.OpenStatus.OPEN else StoreState.OpenStatus.CLOSED
            },
            marker = data.thumbnail,
            logo = store.logoImages.thumbnail,
        )
    }

    /** The markers on the map, and the same items as a list, since the map stand-in takes no taps. */
    private fun showMarkers() {
        // Clears and redraws everything from items, because both the map callback and loadStores
        // call this. Empty items yield one untappable no-stores row.
        map?.clear()
        items.forEach { map?.addMarker(MarkerOptions().position(LatLng(it.location.latitude, it.location.longitude))) }
        markerList.removeAllViews()
        if (items.isEmpty()) addRow(markerList, getString(R.string.store_finder_no_stores), null)
        items.forEach { item ->
            val distance = when (item) {
                is MapItem.Store -> item.store.distance
                is MapItem.Cluster -> item.storeCluster.distance
            }
            // A list row shows the title and distance, and a tap on it sends the same
            // MarkerPressed action a marker would.
            addRow(markerList, getString(R.string.store_finder_row, item.title, distance)) { send(UserAction.MarkerPressed(item)) }
        }
    }

    /**
     * The card stays hidden until the first ShowStore or ShowStoreCluster. ShowBrochures only
     * refills the card's list and does not make the card visible. Any other action is ignored.
     */
    private fun show(action: MapAction) {
        when (action) {
            is MapAction.ShowStore -> {
                card.visibility = View.VISIBLE
                cardTitle.text = action.store.title
                address.text = getString(R.string.store_finder_row, action.store.addressLine, action.store.distance)
                // With no open status the text is cleared, but the text colour keeps its previous
                // value.
                status.text = action.store.openStatus?.let { getString(it.text) }
                action.store.openStatus?.let { status.setTextColor(getColor(it.color)) }
                cardList.removeAllViews()
            }
            is MapAction.ShowStoreCluster -> {
                card.visibility = View.VISIBLE
                cardTitle.text = getString(R.string.store_finder_cluster_title, action.storeCluster.stores.size)
                address.text = getString(R.string.store_finder_row, action.storeCluster.addressLine, action.storeCluster.distance)
                status.text = null
                cardList.removeAllViews()
                // Each store of the cluster gets a row that sends StorePressed for that store.
                action.storeCluster.stores.forEach { store -> addRow(cardList, store.title) { send(UserAction.StorePressed(store)) } }
            }
            is MapAction.ShowBrochures -> {
                cardList.removeAllViews()
                action.brochures.forEach { brochure ->
                    addRow(cardList, getString(R.string.store_finder_row, brochure.title, brochure.validity)) { openBrochure(brochure) }
                }
            }
            MapAction.Hide, MapAction.Dismiss -> card.visibility = View.GONE
            else -> Unit
        }
    }

    private fun openBrochure(brochure: StoreBrochureState) {
        // Opens the brochure viewer with the brochure's tracking values and the store's id and
        // coordinates, using an empty previewUrl and the default animation.
        navController.navigate(
            QuameBexParams(
                brochureId = brochure.brochureId,
                isJalviLio = brochure.isDynamic,
                pageType = "RetailerStoresMapScreen",
                sourceAdFormat = brochure.format,
                sourcePlacement = brochure.placement,
                sourceElement = "brochure",
                sourceFeature = brochure.featureName.trackingValue(),
                cameFrom = BrochureSource.StoreFinder,
                previewUrl = "",
                storeId = brochure.store.storeId,
                latitude = brochure.storeLocation.latitude,
                longitude = brochure.storeLocation.longitude,
                publisherId = brochure.publisherId,
            ),
            QuameBexParams::class.java,
            null,
            null,
            NavigationAnimation.DEFAULT,
        )
    }

    private fun send(action: UserAction) {
        // Each action runs in its own coroutine on the lifecycle scope, so pending actions are
        // cancelled with the activity.
        lifecycleScope.launch { viewModel.process(action) }
    }

    /**
     * A null onClick leaves the row without a click listener. ROW_PADDING is passed to setPadding,
     * which takes pixels.
     */
    private fun addRow(list: LinearLayout, text: String, onClick: (() -> Unit)?) {
        list.addView(TextView(this).apply {
            this.text = text
            setPadding(ROW_PADDING, ROW_PADDING, ROW_PADDING, ROW_PADDING)
            onClick?.let { click -> setOnClickListener { click() } }
        })
    }

    override fun onResume() {
        super.onResume()
        mapView.onResume()
    }

    override fun onPause() {
        // The map is paused and destroyed before super, the reverse of onCreate and onResume,
        // where super runs first.
        mapView.onPause()
        super.onPause()
    }

    override fun onDestroy() {
        mapView.onDestroy()
        super.onDestroy()
    }

    private companion object {
        const val MAP_ZOOM = 12f
        const val ROW_PADDING = 32
    }
}
