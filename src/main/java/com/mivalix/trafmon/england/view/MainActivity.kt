/*
 * Runs the app's main screen, which hosts an incident list fragment and a traffic map fragment,
 * either side by side when the layout has a twoPaneLayout or switched by tabs when it does not. A
 * swipe or a feed choice calls onRefresh, which starts DownloadService with downloadHandler. The
 * result comes back through onServiceResult, which updates the subtitle, the titles, the fragment
 * filters and the drawer counts. Choosing an incident fills a bottom sheet whose radius and
 * distance tools draw overlays on the map fragment. Screen state lives in a StateViewModel under
 * string keys, and settings live in the "trafmonPrefs" preferences, so re-creation restores both.
 */
package com.mivalix.trafmon.england.view

import android.app.Activity
import android.content.Intent
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageButton
import android.widget.SearchView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.appcompat.widget.PopupMenu
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.mivalix.trafmon.england.App
import com.mivalix.trafmon.england.R
import com.mivalix.trafmon.england.common.DownloadService
import com.mivalix.trafmon.england.model.webdata.FeedServiceProxy
import com.mivalix.trafmon.england.model.webdata.Incident
import com.google.ads.consent.ConsentStatus
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.maps.MapsInitializer
import com.google.android.gms.maps.OnMapsSdkInitializedCallback
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.navigation.NavigationView
import com.google.android.material.tabs.TabLayout

import java.util.ArrayList
import java.util.HashMap
import java.util.Locale

import org.json.JSONObject

import app.filter.AllFilter
import app.filter.IncidentFilter
import app.ui.ConsentFormLoader
import app.ui.ServiceResultCallback
import app.ui.ServiceResultHandler
import app.ui.SelectListDialog
import app.ui.RoutePoint
import app.ui.InterstitialAdListener
import app.ui.AdViewShowListener
import app.ui.RadiusPickerDialog
import app.ui.StateViewModel
import app.map.DistanceOverlay
import app.map.IncidentOverlay
import app.map.TrafficMapFragment
import app.incidents.IncidentRepository
import app.util.AppUtils

/**
 * The activity is the single receiver for all of its collaborators: list and map fragment
 * callbacks, drawer clicks, the download result, the distance overlay, the radius dialog, ad
 * consent and the search box. Each arrives through one of the interfaces listed here.
 */
class MainActivity :
        AppCompatActivity(),
        ServiceResultCallback,
        NavigationView.OnNavigationItemSelectedListener,
        IncidentListFragment.Callbacks,
        DistanceOverlay.DistanceListener,
        TrafficMapFragment.Callbacks,
        ConsentFormLoader.ConsentFormListener,
        RadiusPickerDialog.OnRadiusSetListener,
        SearchView.OnQueryTextListener, OnMapsSdkInitializedCallback {

    /**
     * These click helpers take the activity as an explicit parameter. Being in the companion, they
     * can still read its private members, such as stateRetainer, radiusDialog and
     * selectedMarkerType.
     */
    companion object {
        /**
         * The map fragment is found by the simple-name tag that loadFragments gives it, and the
         * non-null cast needs that fragment to be attached. The new point comes from the map
         * camera, so the user pans the map before tapping.
         */
        private fun addMeasurePoint(activity: MainActivity, view: View) {
            val trafficFrag = AppUtils.Companion.findFragmentByTag(activity, TrafficMapFragment::class.java.simpleName) as TrafficMapFragment
            trafficFrag.distanceOverlay.addCameraPoint()
        }

        private fun undoMeasurePoint(activity: MainActivity, view: View) {
            val trafficFrag = AppUtils.Companion.findFragmentByTag(activity, TrafficMapFragment::class.java.simpleName) as TrafficMapFragment
            // removeLastPoint reports false when there is no earlier point, and only then does the
            // user get a toast.
            val hasPrev = trafficFrag.distanceOverlay.removeLastPoint()
            if (!hasPrev) Toast.makeText(
                    activity,
                    "No previous point to remove",
                    Toast.LENGTH_SHORT
                ).show()
        }

        /**
         * Toggles the radius circle. Opening it hides the distance panel and the distance overlay,
         * so at most one measuring tool is visible. The circle's size is the stored radius times
         * the unit multiplier; for example, a stored 100 with a multiplier of 2.5 gives
         * setRadius(250.0).
         */
        private fun onCircleButtonClick(
            activity: MainActivity,
            radiusUomIdx: Int,
            title: TextView,
            view: View
        ) {
            val trafficFrag = AppUtils.Companion.findFragmentByTag(activity, TrafficMapFragment::class.java.simpleName) as TrafficMapFragment
            val radiusValue =
                AppUtils.Companion.getPreference(
                    activity,
                    "trafmonPrefs",
                    "prefCircleRadius",
                    100
                )
            // The radius unit is read as stored now, so a unit chosen in the radius dialog applies;
            // radiusUomIdx, read in setupBottomSheet, is only its default.
            val radiusMultiplier =
                activity.resources.getStringArray(R.array.linear_uom_multiplier)[AppUtils.Companion.getPreference(activity, "trafmonPrefs", "prefCircleRadiusUnitIdx", radiusUomIdx)].toDouble()
            val radiusLayout: View = activity.findViewById(R.id.radiusLayout)
            val distanceLayout: View = activity.findViewById(R.id.distanceLayout)
            // The visibility of the radius panel is the toggle state, and no separate flag is
            // kept.
            if (radiusLayout.visibility == View.GONE) {
                val center =
                    if (activity.selectedMarkerType == IncidentOverlay::class.java.simpleName) {
                        // onIncidentSelected stores the Incident in the title's tag. The cast
                        // needs that tag to hold an incident, which the IncidentOverlay check is
                        // meant to ensure.
                        val incident = title.tag as Incident
                        // The Pair is (longitude, latitude), which is the reverse of the RoutePoint
                        // order used by the distance tool.
                        Pair(incident.lng.toDouble(), incident.lat.toDouble())
                    } else {
                        // Any other marker type centres the circle at (0.0, 0.0).
                        Pair(0.0, 0.0)
                    }
                distanceLayout.visibility = View.GONE
                radiusLayout.visibility = View.VISIBLE
                trafficFrag.distanceOverlay.applyVisibility(false)
                trafficFrag.circleOverlay.setCenter(center)
                trafficFrag.circleOverlay.setRadius(radiusValue * radiusMultiplier)
                trafficFrag.circleOverlay.applyVisibility(true)
                // The title loses its clickable style while a tool is open and gets it back when
                // the tool closes.
                AppUtils.Companion.setClickableStyle(title, false)
            } else {
                radiusLayout.visibility = View.GONE
                distanceLayout.visibility = View.GONE
                trafficFrag.circleOverlay.applyVisibility(false)
                AppUtils.Companion.setClickableStyle(title, true)
            }
        }

        /**
         * Toggles the distance tool, in the same way that onCircleButtonClick toggles the circle
         * tool. The start point is the selected incident when the marker came from
         * IncidentOverlay.
         */
        private fun onDistanceButtonClick(
            activity: MainActivity,
            title: TextView,
            view: View
        ) {
            val distanceLayout: View = activity.findViewById(R.id.distanceLayout)
            val radiusLayout: View = activity.findViewById(R.id.radiusLayout)
            // The click count lives in the ViewModel, so the hint shows only once for as long as
            // the retained state exists, even across rotations. A missing entry counts as 0. A
            // value of another type makes the `as Int?` cast throw ClassCastException, which is
            // also read as 0.
            val nClicks = try {
                (activity.stateRetainer.get("keyDistButtonClick")) as Int? ?: 0
            } catch (keyException: ClassCastException) {
                0
            }
            if (nClicks == 0) Toast.makeText(activity, "Move the map to measure", Toast.LENGTH_SHORT).show()
            activity.stateRetainer.put("keyDistButtonClick", nClicks + 1)
            val trafficFrag = AppUtils.Companion.findFragmentByTag(activity, TrafficMapFragment::class.java.simpleName) as TrafficMapFragment
            // Opening the distance tool hides the radius panel and the circle overlay, which keeps
            // the two tools mutually exclusive.
            if (distanceLayout.visibility == View.GONE) {
                val center =
                    if (activity.selectedMarkerType == IncidentOverlay::class.java.simpleName) {
                        val incident = title.tag as Incident
                        // RoutePoint takes (latitude, longitude).
                        RoutePoint(incident.lat.toDouble(), incident.lng.toDouble(), 6371.0)
                    } else {
                        RoutePoint(0.0, 0.0, 6371.0)
                    }
                radiusLayout.visibility = View.GONE
                distanceLayout.visibility = View.VISIBLE
                trafficFrag.circleOverlay.applyVisibility(false)
                trafficFrag.distanceOverlay.setStartPoint(center)
                trafficFrag.distanceOverlay.applyVisibility(true)
                AppUtils.Companion.setClickableStyle(title, false)
            } else {
                distanceLayout.visibility = View.GONE
                radiusLayout.visibility = View.GONE
                trafficFrag.distanceOverlay.applyVisibility(false)
                AppUtils.Companion.setClickableStyle(title, true)
            }
        }

        /**
         * Reads the current radius from the button's own text. setupBottomSheet and
         * onRadiusSelected only ever write radius.toString() there, so toInt() parses it. That
         * value is loaded into the dialog before it opens.
         */
        private fun onRadiusButtonClick(button: Button, activity: MainActivity, view: View) {
            val currentCircleRadius = button.text.toString().toInt()
            activity.radiusDialog.setValue(currentCircleRadius)
            activity.radiusDialog.show()
        }

        /**
         * Clicking the title re-centres the map on the selected incident, but only for markers
         * that came from IncidentOverlay. Other marker types do nothing.
         */
        private fun onMarkerTitleClick(activity: MainActivity, view: View) {
            val trafficFrag = AppUtils.Companion.findFragmentByTag(activity, TrafficMapFragment::class.java.simpleName) as TrafficMapFragment
            if (activity.selectedMarkerType == IncidentOverlay::class.java.simpleName) {
                val incident = view.tag as Incident
                trafficFrag.moveCamera(
                    incident.lat.toDouble(),
                    incident.lng.toDouble(),
                    true
                )
            }
        }

        /**
         * Builds one popup item per unit name. The listener maps the clicked title back to its
         * position, so uomArray and uomAbbrArray must be parallel arrays in the same order.
         */
        private fun showDistanceUnitMenu(
            activity: MainActivity,
            uomArray: Array<String>,
            distUomButton: Button,
            uomAbbrArray: Array<String>,
            view: View
        ) {
            val popupMenu = PopupMenu(activity, view)
            uomArray.forEach {
                popupMenu.menu.add(it)
            }
            popupMenu.setOnMenuItemClickListener(onDistanceUnitSelected(uomArray, activity, distUomButton, uomAbbrArray))
            popupMenu.show()
        }

        private fun onDistanceUnitSelected(
            uomArray: Array<String>,
            activity: MainActivity,
            distUomButton: Button,
            uomAbbrArray: Array<String>
        ): PopupMenu.OnMenuItemClickListener {
            // indexOf finds the first match, so unit names must be unique for each one to map to
            // its own abbreviation. Returning true marks the click as handled.
            return PopupMenu.OnMenuItemClickListener { item ->
                val idx = uomArray.indexOf(item.toString())
                // Only the preference and the button label change here. The shown distance uses
                // the new unit from the next onDistanceChanged call, which reads this preference
                // each time.
                AppUtils.Companion.putPreference(
                    activity,
                    "trafmonPrefs",
                    "prefDistanceUnitIdx",
                    idx
                )
                distUomButton.text = uomAbbrArray[idx]
                true
            }
        }

        /**
         * Hands the incident's title and coordinates to a map intent. The incident must be
         * non-null because of the `!!`.
         */
        private fun openDirections(
            activity: MainActivity,
            incident: Incident?,
            view: View
        ) {
            activity.startActivity(
                AppUtils.Companion.createMapIntent(
                    incident!!.title,
                    incident.lat,
                    incident.lng
                )
            )
        }

        /**
         * The detail screen gets its key from the button's tag, which onIncidentSelected sets to
         * the incident's textId.
         */
        private fun openIncidentDetail(
            activity: MainActivity,
            view: View
        ) {
            activity.launchIntent(
                IncidentDetailActivity.Companion.createIntent(activity, view.tag.toString())
            )
        }

        /**
         * data1 holds JSON with two parallel arrays, fieldNames and fieldValues. The value at the
         * first name equal to "link", ignoring case, is opened as a URL. For example, names
         * ["road", "LINK"] match at index 1, so fieldValues[1] opens. If no name matches, nothing
         * happens.
         */
        private fun openIncidentLink(
            incident: Incident?,
            activity: MainActivity,
            view: View
        ) {
            val json = JSONObject(incident?.data1.toString())
            val fieldNames = json.getJSONArray("fieldNames")
            val fieldValues = json.getJSONArray("fieldValues")
            for (
            i in 0 until fieldNames.length()
            ) {
                if (fieldNames.get(i).toString().equals(
                        "link",
                        ignoreCase = true
                    )
                ) {
                    val url = fieldValues.get(i).toString()
                    val intent = Intent(Intent.ACTION_VIEW)
                    intent.data = Uri.parse(url)
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    activity.startActivity(intent)
                    break
                }
            }
        }

        /**
         * Builds the click handler for the incident popup from onTextAction. Every branch needs a
         * non-null incident. The handler returns true for every item, including ids that match no
         * branch.
         */
        private fun onIncidentMenuItem(
            incident: Incident?,
            activity: MainActivity
        ): (MenuItem) -> Boolean {
            return { menuItem ->
                when (menuItem.itemId) {
                    R.id.menu_gmap_incident -> activity.startActivity(
                        AppUtils.Companion.createMapIntent(incident!!.title, incident.lat, incident.lng)
                    )
                    // Moves the map camera to the incident at zoom 16.
                    R.id.menu_map_incident -> {
                        val trafficFrag =
                            AppUtils.Companion.findFragmentByTag(
                                activity,
                                TrafficMapFragment::class.java.simpleName
                            ) as TrafficMapFragment
                        // In two-pane mode the map is already on screen. In one-pane mode, tab 1
                        // is selected first, and selectTab then makes the map frame visible before
                        // the camera moves.
                        if (activity.isTwoPane) {
                            trafficFrag.moveCameraTo(
                                incident!!.lat.toDouble(),
                                incident.lng.toDouble(),
                                16f, true
                            )
                        } else {
                            activity.tabLayout.getTabAt(1)?.select()
                            trafficFrag.moveCameraTo(
                                incident!!.lat.toDouble(),
                                incident.lng.toDouble(),
                                16f, false
                            )
                        }
                    }
                    R.id.menu_share_incident -> activity.startActivity(
                        AppUtils.Companion.createShareIntent(
                            AppUtils.Companion.toDisplayString(incident!!), "Subject"
                        )
                    )
                    R.id.menu_streetview_incident -> activity.startActivity(
                        AppUtils.Companion.createStreetViewIntent(
                            incident!!.lat, incident.lng
                        )
                    )
                }
                true
            }
        }
    }

    /**
     * Handles a feed choice by storing its position in the list of feed names as prefFeedIdx. It
     * then turns on the spinner and calls onRefresh, so the newly chosen feed is downloaded at
     * once.
     */
    inner class FeedSelectionListener(private val feedList: ArrayList<String>, private val activity: MainActivity) : SelectListDialog.SelectionListener {
        override fun onSelected(selectedFeedName: String, extraValue: Int, tag: Int) {
            val idx = feedList.indexOf(selectedFeedName)
            AppUtils.Companion.putPreference(activity, "trafmonPrefs", "prefFeedIdx", idx)
            val refreshLayout =
                activity.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)
            refreshLayout?.isRefreshing = true
            activity.onRefresh(refreshLayout)
        }
    }

    /**
     * Holds state across configuration changes and is assigned in onCreate before any helper reads
     * it. Its keys are case-sensitive strings: keyAlertFilter, keySelectedMarkerId,
     * KeySelectedMarkerType (capital K in every put and get), keySelectedTab, keyToggleScreen and
     * keyDistButtonClick.
     */
    private lateinit var stateRetainer: StateViewModel
    /**
     * Holds the radius and distance panels, which onSelectionCleared hides together. It is filled
     * in onCreate, and later reads use `!!`.
     */
    private var layoutViews: HashMap<Int, View>? = null

    /**
     * Lists the drawer filter items whose counts updateFilterCounts refreshes. Each id needs a
     * menu item whose action view is a TextView, because the count is written into it through a
     * non-null cast.
     */
    private val navItemIds: List<Int> = listOf(
        R.id.nav_all_alerts,
        R.id.nav_collision,
        R.id.nav_debris,
        R.id.nav_disabled_in_roadway,
        R.id.nav_emergency_roadwork,
        R.id.nav_police_activity,
        R.id.nav_road_closure,
        R.id.nav_road_closure_inner_loop,
        R.id.nav_road_closure_outer_loop,
        R.id.nav_road_closure_east,
        R.id.nav_road_closure_west,
        R.id.nav_road_closure_north,
        R.id.nav_road_closure_south,
        R.id.nav_road_closure_east_west,
        R.id.nav_road_closure_north_south,
        R.id.nav_roadwork,
        R.id.nav_traffic_incident,
        R.id.nav_utility,
        R.id.nav_vehicle_fire,
        R.id.nav_weather_closure,
        R.id.nav_heavy_traffic,
        R.id.nav_detour,
        R.id.nav_carpark_c_0,
        R.id.nav_carpark_c_1,
        R.id.nav_carpark_c_2,
        R.id.nav_carpark_c_3,
        R.id.nav_carpark_h_0,
        R.id.nav_carpark_h_1,
        R.id.nav_carpark_h_2,
        R.id.nav_carpark_h_3,
        R.id.nav_carpark_y_0,
        R.id.nav_carpark_y_1,
        R.id.nav_carpark_y_2,
        R.id.nav_carpark_y_3,
        R.id.nav_carpark_harbfront,
        R.id.nav_carpark_jurong_lake_district,
        R.id.nav_carpark_marina,
        R.id.nav_carpark_orchard
    )
    /**
     * The lazy views resolve on first use, which must come after setContentView in onCreate.
     */
    private val navigationView: NavigationView by lazy { findViewById<NavigationView>(R.id.navigation_view) }
    private val adView by lazy { findViewById<AdView>(R.id.mainAdView) }
    private val bottomSheet: View by lazy { findViewById<View>(R.id.bottom_sheet1) }
    private val interstitialThreshold = 4
    private val interstitialAd: InterstitialAdListener by lazy { InterstitialAdListener(applicationContext, getString(R.string.admob_unit_interstitial_id)) }
    private val consentManager: ConsentFormLoader by lazy { ConsentFormLoader.getInstance(this) }
    private var alertFilter: IncidentFilter = AllFilter()
    private var selectedTab = 0
    private var selectedMarkerId: String = ""
    private var selectedMarkerType: String = ""
    private var fullScreen = false
    private var searchCollapsed = false
    /**
     * Two-pane mode is detected by whether the inflated layout contains twoPaneLayout, so the
     * layout variant chosen for the device decides the mode.
     */
    private val isTwoPane: Boolean by lazy { findViewById<View>(R.id.twoPaneLayout) != null }
    private val tabLayout: TabLayout by lazy { findViewById<TabLayout>(R.id.tabs) }
    /**
     * The handler is built with this activity as its ServiceResultCallback, and DownloadService
     * results reach onServiceResult through it.
     */
    private val downloadHandler = ServiceResultHandler(this)

    /**
     * These toolbar items only apply to the map. They are shown while the map is visible and
     * hidden on the list tab.
     */
    private val mapMenuIds = intArrayOf(
        R.id.menu_fit_all,
        R.id.menu_grid,
        R.id.menu_heatmap,
        R.id.menu_layers
    )
    /**
     * Built on first use from the stored radius and unit, with defaults of 100 and unit index 0.
     */
    private val radiusDialog: RadiusPickerDialog by lazy {
        val currentRadius =
            AppUtils.Companion.getPreference(
                this,
                "trafmonPrefs",
                "prefCircleRadius",
                100
            )
        val uomIdx = AppUtils.Companion.getPreference(
            this,
            "trafmonPrefs",
            "prefCircleRadiusUnitIdx",
            0
        )
        buildRadiusDialog(currentRadius, "Circle radius", uomIdx, 0)
    }
    private val feedDialog: SelectListDialog by lazy { buildFeedDialog() }

    /**
     * Feed names follow the order of the TrafmonService enum values, so prefFeedIdx is a position
     * in that order. The same index picks the header name in setupDrawer and in onServiceResult.
     */
    private fun buildFeedDialog(): SelectListDialog {
        val cameraActionIdx = AppUtils.Companion.getPreference(
            this,
            "trafmonPrefs",
            "prefCameraActionIdx",
            0
        )
        val trafmonServices = FeedServiceProxy.TrafmonService.values()
        val feedNames = ArrayList<String>()
        trafmonServices.forEach {
            feedNames.add(it.getFeedName().toString())
        }
        val feedIdx = AppUtils.Companion.getPreference(
            this,
            "trafmonPrefs",
            "prefFeedIdx",
            0
        )
        val dialog =
            SelectListDialog(
                this,
                feedNames.toTypedArray(),
                feedNames[feedIdx],
                0,
                R.array.feed_action_choices,
                cameraActionIdx
            )
        dialog.setTitle("Choose a feed")
        dialog.setListener(FeedSelectionListener(feedNames, this))
        return dialog
    }

    /**
     * The dialog's listener is this activity, so a confirmed pick arrives in onRadiusSelected.
     * SOFT_INPUT_STATE_HIDDEN stops the keyboard from opening along with the dialog.
     */
    private fun buildRadiusDialog(
        currentRadius: Int,
        title: String,
        uomIdx: Int,
        color: Int
    ): RadiusPickerDialog {
        val dialog =
            RadiusPickerDialog(
                this,
                6,
                currentRadius,
                "Circle radius",
                color,
                R.array.linear_uom,
                uomIdx
            )
        dialog.setTitle(title)
        dialog.setListener(this)
        dialog.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
        return dialog
    }

    /**
     * Tab 0 shows the list and tab 1 shows the map. Switching to the list also hides and collapses
     * the bottom sheet. Only one-pane mode records the tab, because two-pane mode has no tabs.
     */
    private fun selectTab(position: Int) {
        val mapFrame = findViewById<View>(R.id.container_map)
        val listFrame = findViewById<View>(R.id.container)
        if (!isTwoPane) stateRetainer.put("keySelectedTab", position)
        when (position) {
            0 -> {
                bottomSheet.visibility = View.GONE
                BottomSheetBehavior.from(bottomSheet).setState(BottomSheetBehavior.STATE_COLLAPSED)
                listFrame.visibility = View.VISIBLE
                mapFrame.visibility = View.GONE
                listFrame.requestLayout()
                setMapMenuVisible(false)
            }
            1 -> {
                mapFrame.visibility = View.VISIBLE
                listFrame.visibility = View.GONE
                mapFrame.requestLayout()
                setMapMenuVisible(true)
            }
            else -> Toast.makeText(this, "Not implemented", Toast.LENGTH_SHORT).show()
        }
        // Asks the parent to lay out again, so that both frames are measured after their
        // visibility changes.
        findViewById<View>(R.id.onePaneLayout).requestLayout()
    }

    /**
     * Items are looked up null-safely because this can run from setupTabs during onCreate, before
     * onCreateOptionsMenu has inflated them. At that point it has no effect, and
     * onCreateOptionsMenu applies the same rule itself from selectedTab.
     */
    private fun setMapMenuVisible(visible: Boolean) {
        val toolBar = findViewById<Toolbar>(R.id.toolbar)
        for (menuId in mapMenuIds) {
            toolBar.menu.findItem(menuId)?.isVisible = visible
        }
    }

    /**
     * Works out the mode from the list frame's current visibility, not from fullScreen. For
     * example, if the list is visible, it is hidden, fullScreen becomes true and the icon changes
     * to the two-pane icon, which offers the way back. The new state is retained so that
     * onCreateOptionsMenu can reapply it after re-creation.
     */
    private fun toggleScreenMode(item: MenuItem) {
        val listFrame = findViewById<View>(R.id.container)
        val mapFrame = findViewById<View>(R.id.container_map)
        val isMapOnly = listFrame.visibility == View.GONE
        val newVisibility = if (isMapOnly) View.VISIBLE else View.GONE
        listFrame.visibility = newVisibility
        item.setIcon(if (newVisibility == View.GONE) R.drawable.ic_menu_two_pane else R.drawable.ic_menu_full_screen)
        fullScreen = newVisibility == View.GONE
        stateRetainer.put("keyToggleScreen", fullScreen)
        mapFrame.requestLayout()
        findViewById<View>(R.id.twoPaneLayout).requestLayout()
    }

    private fun launchIntent(intent: Intent) {
        startActivity(intent)
    }

    /**
     * When the filter is named "All", an empty filter name goes to the fragments and the app name
     * becomes the title. Otherwise the title-cased filter name is used. The selection is cleared
     * afterwards, which hides the bottom sheet and deselects the list row.
     */
    private fun refreshTitles() {
        val filterName: String = if (alertFilter.getName() != "All") alertFilter.getName() else ""
        val title = if (alertFilter.getName() != "All") AppUtils.Companion.toTitleCase(
                alertFilter.getName()
            ) else getString(R.string.app_name)
        supportActionBar?.title = title
        updateFragmentFilter(
            IncidentListFragment::class.java.simpleName,
            filterName
        )
        updateFragmentFilter(
            TrafficMapFragment::class.java.simpleName,
            filterName
        )
        onSelectionCleared()
    }

    private fun setCountText(tv: TextView, value: String) {
        tv.text = value
        tv.gravity = Gravity.CENTER_VERTICAL
        tv.typeface = Typeface.DEFAULT_BOLD
    }

    /**
     * A missing fragment, or one of another type, matches no branch and is skipped.
     */
    private fun updateFragmentFilter(fragmentName: String, filterName: String) {
        val fragment = AppUtils.Companion.findFragmentByTag(this, fragmentName)
        when (fragment) {
            is IncidentListFragment -> fragment.applyFilter(filterName)
            is TrafficMapFragment -> fragment.applyFilter(filterName)
        }
    }

    private fun updateAdConsent(show: Boolean) {
        AppUtils.Companion.loadAdView(this, adView, show)
    }

    /**
     * Runs each listed filter over every incident in the repository and shows the number that
     * match beside its drawer item. For example, three matching incidents show "3", and zero hides
     * the item.
     */
    private fun updateFilterCounts(navigationView: NavigationView) {
        val menu = navigationView.menu
        val repository =
            IncidentRepository.Companion.obtain(this)
        navItemIds.forEach { filterId ->
            val filterMenuItem = menu.findItem(filterId)
            val filterCount =
                AppUtils.Companion.getFilterForMenuId(filterId).filter(repository.getIncidents() as ArrayList<Incident>).size
            setCountText((filterMenuItem?.actionView) as TextView, filterCount.toString())
            filterMenuItem?.isVisible = filterCount > 0
        }
    }

    /**
     * Night mode and the theme are set before super.onCreate so that the first inflation already
     * uses them. The stored index selects an entry of dark_theme_values, which is parsed as an
     * int.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        val nightModeIdx = AppUtils.Companion.getPreference(
            App.Companion.getInstance(),
            "trafmonPrefs",
            "prefNightModeIdx",
            0
        )
        val nightMode = resources.getStringArray(R.array.dark_theme_values)[nightModeIdx].toInt()
        AppCompatDelegate.setDefaultNightMode(nightMode)
        setTheme(R.style.AppTheme_NoActionBar)
        super.onCreate(savedInstanceState)
        // The renderer callback goes to onMapsSdkInitialized.
        MapsInitializer.initialize(applicationContext, MapsInitializer.Renderer.LATEST, this)
        setContentView(R.layout.activity_main)
        // Both panels are collected here so that onSelectionCleared can hide them together.
        layoutViews = HashMap()
        layoutViews!![R.id.radiusLayout] = findViewById(R.id.radiusLayout)
        layoutViews!![R.id.distanceLayout] = findViewById(R.id.distanceLayout)
        // The retainer comes from ViewModelProvider, so it outlives configuration changes. consumeFirstRun
        // separates the first creation, which seeds defaults, from a re-creation, which restores
        // them.
        stateRetainer = ViewModelProvider(this).get(StateViewModel::class.java)
        // On first creation the field defaults are written to the retainer. On re-creation each
        // value is read back, and a missing entry falls back to the same default.
        if (stateRetainer.consumeFirstRun()) {
            stateRetainer.put("keyAlertFilter", alertFilter)
            stateRetainer.put("keySelectedMarkerId", selectedMarkerId)
            stateRetainer.put("KeySelectedMarkerType", selectedMarkerType)
            if (!isTwoPane) stateRetainer.put("keySelectedTab", 0)
            if (isTwoPane) stateRetainer.put("keyToggleScreen", fullScreen)
        } else {
            alertFilter =
                (stateRetainer.get("keyAlertFilter")) as IncidentFilter? ?: AllFilter()
            selectedMarkerId = (stateRetainer.get("keySelectedMarkerId")) as String? ?: ""
            selectedMarkerType =
                (stateRetainer.get("KeySelectedMarkerType")) as String? ?: ""
            if (isTwoPane) {
                fullScreen =
                    (stateRetainer.get("keyToggleScreen")) as Boolean? ?: false
            } else {
                selectedTab = (stateRetainer.get("keySelectedTab")) as Int? ?: 0
            }
        }
        MobileAds.initialize(this)
        // setupDrawer must run first because it installs the toolbar as the action bar, which the
        // title and subtitle below use. Only one-pane mode gets tabs.
        setupDrawer()
        setupBottomSheet()
        if (isTwoPane) {
            findViewById<View>(R.id.tabs).visibility = View.GONE
        } else {
            setupTabs()
        }
        loadFragments()
        // The subtitle shows the timestamp that onServiceResult saved for the last successful
        // download. It is empty before the first one.
        val lastUpdated =
            AppUtils.Companion.getPreference(
                this,
                "trafmonPrefs",
                "prefLastUpdated",
                ""
            )
        supportActionBar?.subtitle = lastUpdated
        supportActionBar?.title =
            if (alertFilter.getName() != "All") AppUtils.Companion.toTitleCase(
                alertFilter.getName()
            ) else getString(R.string.app_name)
        adView?.setAdListener(AdViewShowListener(this, adView))
        // Loading the consent form calls back into onConsentStatusChanged, which decides whether
        // ads are personalized.
        consentManager.setListener(this)
        consentManager.load()
        AppUtils.Companion.getPreference(
            applicationContext,
            "trafmonPrefs",
            "keyInterstitialCount",
            interstitialThreshold
        )
    }

    /**
     * Both fragments are tagged with their class simple names; every AppUtils.findFragmentByTag lookup
     * in this class relies on those exact tags. An "All" filter is passed as an empty name.
     */
    private fun loadFragments() {
        val filterName = if (alertFilter.getName() == "All") "" else alertFilter.getName()
        try {
            // The map fragment starts at (0.0, 0.0) with an empty third argument, under the
            // current filter.
            val mapFrag = TrafficMapFragment.factory.newInstance(0.0, 0.0, "", filterName)
            val listFrag = IncidentListFragment.newInstance(filterName)
            supportFragmentManager.beginTransaction().replace(
                R.id.container,
                listFrag,
                IncidentListFragment::class.java.simpleName
            )
                .replace(
                    R.id.container_map,
                    mapFrag,
                    TrafficMapFragment::class.java.simpleName
                ).commit()
            // Running the transaction at once means the fragments can be found by tag as soon as
            // this returns, not after a later frame.
            supportFragmentManager.executePendingTransactions()
        } catch (e: Exception) {

        }
    }

    /**
     * An order above 99 marks an action item (about, feed or settings). Lower orders are filters.
     * An unknown filter id falls back to AllFilter. The filter is stored on both paths, so action
     * items store it unchanged.
     */
    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        if (item.order > 99) {
            when {
                (id == R.id.nav_about_and_feedback) ->
                    launchIntent(
                        AboutActivity.Companion.createIntent(this)
                    )
                (id == R.id.nav_feed) -> feedDialog.show()
                (id == R.id.nav_settings) ->
                    launchIntent(
                        SettingsActivity.Companion.createIntent(this)
                    )
            }
        } else {
            alertFilter =
                AppUtils.Companion.getFilterForMenuId(id) ?: AllFilter()
            refreshTitles()
        }
        stateRetainer.put("keyAlertFilter", alertFilter)
        findViewById<DrawerLayout>(R.id.drawerLayout).closeDrawer(GravityCompat.START)
        return true
    }

    /**
     * The maximum number of records is kept as a string preference and parsed here; the default
     * "10" gives 10. The feed index and downloadHandler go into the service intent. The spinner is
     * turned on here as well, for callers that did not set it.
     */
    override fun onRefresh(sender: SwipeRefreshLayout) {
        val maxRecords = AppUtils.Companion.getPreference(
            this,
            "trafmonPrefs",
            "prefFeedMaxRecords",
            "10"
        ).toInt()
        val feedIdx = AppUtils.Companion.getPreference(
            this,
            "trafmonPrefs",
            "prefFeedIdx",
            0
        )
        DownloadService.start(
            this,
            DownloadService.createIntent(
                this,
                DownloadService.requestCode,
                feedIdx,
                downloadHandler,
                maxRecords
            )
        )
        if (!sender.isRefreshing) sender.isRefreshing = true
    }

    /**
     * Opens the incident's command popup anchored to the pressed view. The incident is fetched by
     * textId, and onIncidentMenuItem handles each choice.
     */
    override fun onTextAction(textId: String, sender: View) {
        val popupMenu = PopupMenu(this, sender)
        popupMenu.menuInflater.inflate(R.menu.more_incident_cmd, popupMenu.menu)
        val repository =
            IncidentRepository.Companion.obtain(this)
        val incident = repository.getIncident(textId)
        popupMenu.setOnMenuItemClickListener(onIncidentMenuItem(incident, this))
        popupMenu.show()
    }

    override fun onTextClicked(textId: String, sender: View) {
        launchIntent(
            IncidentDetailActivity.Companion.createIntent(this, textId)
        )
    }

    /**
     * Clears the selection in the fields and in the retained marker id. It also hides both tool
     * panels, collapses and hides the sheet, and removes the highlight from the list row.
     */
    override fun onSelectionCleared() {
        bottomSheet.visibility = View.GONE
        stateRetainer.put("keySelectedMarkerId", "")
        selectedMarkerId = ""
        selectedMarkerType = ""
        layoutViews!!.values.forEach {
            it.visibility = View.GONE
        }
        BottomSheetBehavior.from(bottomSheet).setState(BottomSheetBehavior.STATE_COLLAPSED)
        val listFrag =
            AppUtils.Companion.findFragmentByTag(
                this,
                IncidentListFragment::class.java.simpleName
            ) as IncidentListFragment
        listFrag.incidentAdapter.setSelectedPosition(RecyclerView.NO_POSITION)
    }

    /**
     * Records which incident is selected and which overlay sent it, then fills the bottom sheet.
     * The title's tag holds the Incident, which the circle, distance and title handlers read back.
     * A missing incident shows "No title".
     */
    override fun onIncidentSelected(textId: String, position: Int, sender: String) {
        bottomSheet.let {
            BottomSheetBehavior.from(it).setState(BottomSheetBehavior.STATE_COLLAPSED)
        }
        stateRetainer.put("keySelectedMarkerId", textId)
        selectedMarkerId = textId
        stateRetainer.put("KeySelectedMarkerType", sender)
        selectedMarkerType = sender
        bottomSheet.visibility = View.VISIBLE
        val title = bottomSheet.findViewById<TextView>(R.id.bottomTitleTextView)
        val repository =
            IncidentRepository.Companion.obtain(this)
        val moreInfoButton = findViewById<Button>(R.id.moreInfoButton)
        val directionsButton = findViewById<Button>(R.id.directionsButton)
        val openLinkButton = bottomSheet.findViewById<Button>(R.id.openLinkButton)
        val incident = repository.getIncident(textId)
        title.text = incident?.description ?: "No title"
        title.tag = incident
        AppUtils.Companion.setClickableStyle(title, true)
        // Only two-pane mode highlights and scrolls the list, since in one-pane mode the list is
        // hidden while the map is shown.
        if (isTwoPane) {
            val listFrag =
                AppUtils.Companion.findFragmentByTag(
                    this,
                    IncidentListFragment::class.java.simpleName
                ) as IncidentListFragment
            listFrag.incidentAdapter.setSelectedPosition(position)
            listFrag.scrollToPosition(position)
        }
        // The click listeners are replaced on every selection, so each button acts on the incident
        // chosen last.
        openLinkButton.setOnClickListener { openIncidentLink(incident, this, it) }
        moreInfoButton.setEnabled(true)
        moreInfoButton.tag = incident?.textId
        moreInfoButton.setOnClickListener { openIncidentDetail(this, it) }
        directionsButton.setOnClickListener { openDirections(this, incident, it) }
    }

    override fun onConsentStatusChanged(consentStatus: ConsentStatus?) {
        // Ads are personalized for any status other than NON_PERSONALIZED, including null.
        updateAdConsent(consentStatus != ConsentStatus.NON_PERSONALIZED)
    }

    /**
     * The distance is multiplied by 1000 and divided by the chosen unit's multiplier, the same
     * multiplier that onRadiusSelected applies as a factor. For example, a distance of 2.0 with a
     * multiplier of 1000.0 shows "2.0000". Locale.US keeps '.' as the decimal separator whatever
     * the device locale.
     */
    override fun onDistanceChanged(distance: Double, bearing: Double) {
        val distUomIdx = AppUtils.Companion.getPreference(
            this,
            "trafmonPrefs",
            "prefDistanceUnitIdx",
            0
        )
        val distMultiplier =
            resources.getStringArray(R.array.linear_uom_multiplier)[distUomIdx].toDouble()
        findViewById<Button>(R.id.distanceValueButton).text =
            String.format(
                Locale.US,
                "%.4f",
                (distance * 1000) / distMultiplier
            )
        findViewById<Button>(R.id.bearingValueUnitButton).text = String.format(
            Locale.US,
            "%.1f\u00b0",
            bearing
        )
    }

    /**
     * The list's spinner is stopped before anything else, whatever the result. An OK result for
     * another request code returns without a toast. A failure shows "Unable to retrieve feed".
     */
    override fun onServiceResult(requestCode: Int, resultCode: Int, data: Bundle) {
        val listFrag =
            AppUtils.Companion.findFragmentByTag(
                this,
                IncidentListFragment::class.java.simpleName
            ) as IncidentListFragment
        val swipeRefreshLayout = listFrag.mSwipeRefreshLayout
        if (swipeRefreshLayout.isRefreshing) swipeRefreshLayout.isRefreshing = false
        val message: String
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode != DownloadService.requestCode) return
            val timestamp = data.getString(DownloadService.keyTimestamp) ?: ""
            // When there are updates, the timestamp is saved for later launches, and the header,
            // subtitle, titles and drawer counts are refreshed from the repository.
            if (!data.getBoolean(DownloadService.keyHasUpdates)) {
                message = "No updates"
            } else {
                val repository =
                    IncidentRepository.Companion.obtain(this)
                val nRecords = repository.getCount()
                AppUtils.Companion.putPreference(
                    this,
                    "trafmonPrefs",
                    "prefLastUpdated",
                    timestamp
                )
                val feedIdx = AppUtils.Companion.getPreference(
                    this,
                    "trafmonPrefs",
                    "prefFeedIdx",
                    0
                )
                val navHeaderTextView =
                    navigationView.findViewById<TextView>(R.id.navHeaderTextView)
                navHeaderTextView?.text = FeedServiceProxy.TrafmonService.values()[feedIdx].getFeedName()
                supportActionBar?.subtitle = timestamp
                refreshTitles()
                updateFilterCounts(navigationView)
                message = "Downloaded $nRecords records"
            }
        } else {
            message = "Unable to retrieve feed"
        }
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
    }

    /**
     * The radius and its unit index are stored separately. The button shows the raw number, which
     * onRadiusButtonClick parses back, while the circle receives the converted value. For example,
     * radius 250 with a multiplier of 2.0 sets the circle to 500.0 and the button to "250".
     */
    override fun onRadiusSelected(selectedItem: Int, radius: Int, unitIdx: Int) {
        val abbr = resources.getStringArray(R.array.linear_uom_abbr)[unitIdx]
        val multiplier =
            resources.getStringArray(R.array.linear_uom_multiplier)[unitIdx].toDouble()
        val circleRadius = (radius * multiplier)
        findViewById<Button>(R.id.radiusButton).text = radius.toString()
        findViewById<Button>(R.id.radiusLabelButton).text = String.format(
            Locale.US, "%s (%s)",
            "Radius", abbr
        )
        AppUtils.Companion.putPreference(
            this,
            "trafmonPrefs",
            "prefCircleRadius",
            radius
        )
        AppUtils.Companion.putPreference(
            this,
            "trafmonPrefs",
            "prefCircleRadiusUnitIdx",
            unitIdx
        )
        val trafficMapFragment =
            AppUtils.Companion.findFragmentByTag(
                this,
                TrafficMapFragment::class.java.simpleName
            ) as TrafficMapFragment
        trafficMapFragment.circleOverlay.setRadius(circleRadius)
    }

    /**
     * Returning true marks the submit as handled. The query is only echoed in a toast and filters
     * nothing.
     */
    override fun onQueryTextSubmit(query: String): Boolean {
        Toast.makeText(this, "onQueryTextSubmit $query", Toast.LENGTH_SHORT).show()
        return true
    }

    /**
     * Each keystroke in the search box only shows a toast. Returning true marks the change as
     * handled.
     */
    override fun onQueryTextChange(newText: String): Boolean {
        Toast.makeText(this, "onQueryTextChange $newText", Toast.LENGTH_SHORT).show()
        return true
    }

    /**
     * The sheet is made non-hideable, so its visibility alone decides whether it shows. It starts
     * hidden until onIncidentSelected reveals it.
     */
    private fun setupBottomSheet() {
        bottomSheet.visibility = View.GONE
        val sheetBehavior = BottomSheetBehavior.from(bottomSheet)
        sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED)
        sheetBehavior.setHideable(false)
        val title = findViewById<TextView>(R.id.bottomTitleTextView)
        title.setOnClickListener { onMarkerTitleClick(this, it) }
        val radiusUomIdx =
            AppUtils.Companion.getPreference(
                this,
                "trafmonPrefs",
                "prefCircleRadiusUnitIdx",
                0
            )
        // The label and the button show the stored unit and radius, so they match the values
        // onRadiusSelected last saved.
        val radiusUomAbbr = resources.getStringArray(R.array.linear_uom_abbr)[radiusUomIdx]
        findViewById<Button>(R.id.radiusLabelButton).text =
            String.format(
                Locale.US, "%s (%s)",
                "Radius", radiusUomAbbr
            )
        val radiusButton = findViewById<Button>(R.id.radiusButton)
        val currentCircleRadius =
            AppUtils.Companion.getPreference(
                this,
                "trafmonPrefs",
                "prefCircleRadius",
                100
            )
        radiusButton.text = currentCircleRadius.toString()
        radiusButton.setOnClickListener { onRadiusButtonClick(radiusButton, this, it) }
        val circleButton = findViewById<Button>(R.id.circleButton)
        circleButton.setOnClickListener { onCircleButtonClick(this, radiusUomIdx, title, it) }
        val distanceButton = findViewById<Button>(R.id.distanceButton)
        distanceButton.setOnClickListener { onDistanceButtonClick(this, title, it) }
        val distUomButton = findViewById<Button>(R.id.distanceUnitButton)
        val uomArray = resources.getStringArray(R.array.linear_uom)
        val uomAbbrArray = resources.getStringArray(R.array.linear_uom_abbr)
        // The distance unit button starts with the abbreviation of the stored prefDistanceUnitIdx.
        distUomButton.text =
            uomAbbrArray[AppUtils.Companion.getPreference(
                this,
                "trafmonPrefs",
                "prefDistanceUnitIdx",
                0
            )]
        distUomButton.setOnClickListener {
            showDistanceUnitMenu(
                this,
                uomArray,
                distUomButton,
                uomAbbrArray,
                it
            )
        }
        val addPointButton = findViewById<ImageButton>(R.id.addPointButton)
        addPointButton.setOnClickListener { addMeasurePoint(this, it) }
        val undoPointButton = findViewById<ImageButton>(R.id.undoPointButton)
        undoPointButton.setOnClickListener { undoMeasurePoint(this, it) }
    }

    private fun setupDrawer() {
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        // The toolbar must become the action bar before the drawer toggle is attached. syncState
        // then draws the toggle icon to match the drawer's state.
        toolbar?.let { setSupportActionBar(it) }
        val drawerLayout = findViewById<DrawerLayout>(R.id.drawerLayout)
        val toggle =
            ActionBarDrawerToggle(
                this, drawerLayout, toolbar,
                R.string.open_drawer, R.string.close_drawer
            )
        drawerLayout.addDrawerListener(toggle)
        toggle.syncState()
        val feedIdx = AppUtils.Companion.getPreference(
            this,
            "trafmonPrefs",
            "prefFeedIdx",
            0
        )
        navigationView.setNavigationItemSelectedListener(this)
        // Clearing the tint list keeps the drawer icons in their own colours.
        navigationView.itemIconTintList = null
        updateFilterCounts(navigationView)
        val navHeaderTextView =
            navigationView.getHeaderView(0).findViewById<TextView>(R.id.navHeaderTextView)
        // The header shows the name of the feed at the stored index in the TrafmonService values.
        navHeaderTextView?.text = FeedServiceProxy.TrafmonService.values()[feedIdx].getFeedName()
    }

    /**
     * Reselection is handled the same as selection, so selecting the stored tab during setup still
     * runs selectTab even when it is already the default tab. That restores the tab after
     * re-creation.
     */
    private fun setupTabs() {
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                selectTab(tab!!.position)
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {}

            override fun onTabReselected(tab: TabLayout.Tab?) {
                selectTab(tab!!.position)
            }
        })
        tabLayout.getTabAt(selectedTab)?.select()
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.activity_main, menu)
        val screenToggleMenuItem = menu?.findItem(R.id.menu_toggle_screen)
        when {
            // In two-pane mode, the map-only mode restored from the retainer is reapplied with one
            // toggle, because the list frame starts out visible after inflation. One-pane mode
            // hides the toggle and shows the map items only on tab 1.
            isTwoPane -> {
                if (fullScreen) {
                    toggleScreenMode(screenToggleMenuItem!!)
                }
            }
            else -> {
                screenToggleMenuItem?.isVisible = false
                val visible = selectedTab == 1
                mapMenuIds.forEach { menuId ->
                    val menuItem = menu?.findItem(menuId)
                    menuItem?.isVisible = visible
                }
            }
        }
        val heatmapMenuItem = menu?.findItem(R.id.menu_heatmap)
        val eventVizPref = AppUtils.Companion.getPreference(
            this,
            "trafmonPrefs",
            "prefEventVisualization",
            "Markers"
        )
        // The heatmap item offers the other view mode. When the stored preference is "heatmap" in
        // any case, it reads "Markers", and otherwise it reads "Heatmap".
        if (eventVizPref.toLowerCase(Locale.US) == "heatmap") {
            heatmapMenuItem?.title = "Markers"
            heatmapMenuItem?.setIcon(ContextCompat.getDrawable(this, R.drawable.ic_menu_marker))
        } else {
            heatmapMenuItem?.title = "Heatmap"
            heatmapMenuItem?.setIcon(ContextCompat.getDrawable(this, R.drawable.ic_menu_heatmap))
        }
        val searchMenuItem = menu?.findItem(R.id.menu_custom_filter)
        // The search item's action view must be a SearchView for this cast. Query events go to
        // onQueryTextSubmit and onQueryTextChange.
        val searchView =
            searchMenuItem?.actionView as SearchView
        searchView.setOnQueryTextListener(this)
        searchView.queryHint = "Filter"
        searchMenuItem.setOnActionExpandListener(object : MenuItem.OnActionExpandListener {
            override fun onMenuItemActionCollapse(item: MenuItem): Boolean {
                searchCollapsed = true
                return true
            }

            override fun onMenuItemActionExpand(item: MenuItem): Boolean {
                searchCollapsed = false
                return true
            }
        })
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * The ad banner is destroyed with the activity, and the pause and resume overrides below pass
     * those lifecycle events to it as well.
     */
    override fun onDestroy() {
        super.onDestroy()
        adView?.destroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.menu_choose_feed -> {
                feedDialog.show()
                true
            }
            R.id.menu_toggle_screen -> {
                toggleScreenMode(item)
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onPause() {
        super.onPause()
        adView?.pause()
    }

    override fun onResume() {
        super.onResume()
        adView?.resume()
    }

    /**
     * The renderer callback requested in onCreate ends here, and the renderer value is not used.
     */
    override fun onMapsSdkInitialized(renderer: MapsInitializer.Renderer) {
    }
}
