/*
 * Shows incidents from IncidentRepository in a RecyclerView inside a pull-to-refresh layout,
 * optionally narrowed by a filter looked up by name. The host activity must implement Callbacks:
 * onAttach stores it, and onDetach swaps in a no-op set, so late refresh events reach nothing.
 * onCreateView loads the filtered list, builds the adapter and shows a placeholder image when the
 * list is empty. It also asks the host to refresh when the repository holds nothing. applyFilter
 * later repeats the load and pushes the result into the existing adapter.
 */
package com.mivalix.trafmon.england.view

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.filter.IncidentFilter
import app.incidents.IncidentRepository
import app.map.IncidentRecyclerViewAdapter
import app.util.AppUtils
import com.mivalix.trafmon.england.R
import com.mivalix.trafmon.england.model.webdata.Incident
import java.lang.ref.WeakReference

class IncidentListFragment : Fragment() {
    private var recyclerView: RecyclerView? = null
    /**
     * Starts as the no-op set, so calls made before onAttach do nothing.
     */
    private var callbacks: Callbacks = NO_OP_CALLBACKS
    lateinit var mSwipeRefreshLayout: SwipeRefreshLayout
        private set
    private var filterName = ""
    private var noRecordsImage: ImageView? = null

    // Callback interface for communication with Activity
    interface Callbacks {
        fun onTextClicked(textId: String, sender: View)
        fun onRefresh(sender: SwipeRefreshLayout)
        fun onTextAction(textId: String, sender: View)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is Callbacks) {
            callbacks = context
        } else {
            // A host without Callbacks fails at attach time rather than on the first click or
            // refresh.
            throw RuntimeException(context.toString() + " must implement " + TAG + " Callbacks")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments != null) {
            requireArguments().getInt(COLUMN_COUNT_KEY)
            // A missing filter name becomes an empty name, which loadIncidents still passes to the
            // filter lookup.
            filterName = requireArguments().getString(FILTER_NAME_KEY) ?: ""
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        var contentView: View? = inflater.inflate(R.layout.fragment_incident_list, container, false)

        // Setup a swipeRefreshLayout for refreshing data
        if (contentView is SwipeRefreshLayout) {
            mSwipeRefreshLayout = contentView
            setupRefreshListener(mSwipeRefreshLayout)
        }
        recyclerView = contentView?.findViewById(R.id.incidentList)
        noRecordsImage = contentView?.findViewById(R.id.noRecordsImageView)

        val incidentRepository = IncidentRepository.Companion.obtain(requireActivity())
        val filteredList = loadIncidents(filterName)
        // The placeholder is visible only when the filtered list is empty.
        noRecordsImage?.visibility =
            if (filteredList.isNotEmpty()) View.INVISIBLE else View.VISIBLE
        val recyclerViewAdapter = IncidentRecyclerViewAdapter(filteredList)
        // Row callbacks go straight to the activity, not through the callbacks field.
        recyclerViewAdapter.setCallbacks(activity as Callbacks)
        recyclerView!!.adapter = recyclerViewAdapter
        // With an empty repository, the host is asked for a first refresh right after the view is
        // built.
        if (incidentRepository.getCount() == 0) {
            callbacks.onRefresh(contentView as SwipeRefreshLayout)
        }
        return contentView
    }

    override fun onDetach() {
        super.onDetach()
        callbacks = NO_OP_CALLBACKS
    }

    /**
     * Reading this before onCreateView sets the adapter fails the non-null cast.
     */
    val incidentAdapter: IncidentRecyclerViewAdapter
        get() = recyclerView?.adapter as IncidentRecyclerViewAdapter

    fun scrollToPosition(position: Int) {
        recyclerView?.scrollToPosition(position)
    }

    fun applyFilter(filterName: String) {
        this.filterName = filterName
        val filteredIncidents = loadIncidents(filterName)
        (recyclerView?.adapter as IncidentRecyclerViewAdapter).updateIncidents(filteredIncidents)
        // This is the same visibility rule as in onCreateView, expressed the other way round.
        noRecordsImage?.visibility =
            if (filteredIncidents.isEmpty()) View.VISIBLE else View.INVISIBLE
    }

    /**
     * Returns the repository list unchanged when no filter matches the name or the filter yields
     * null. For example, if a named filter returns 3 of 10 incidents, only those 3 are shown.
     */
    private fun loadIncidents(filterName: String): ArrayList<Incident> {
        val incidentFilter: IncidentFilter? = AppUtils.Companion.getFilterByName(filterName)
        val repository = IncidentRepository.Companion.obtain(requireActivity())
        var incidentList =
            repository.incidents as ArrayList<Incident>
        if (incidentFilter != null) {
            val filteredList = incidentFilter.filter(incidentList)
            incidentList = filteredList ?: incidentList
        }
        return incidentList
    }

    private fun setupRefreshListener(refreshLayout: SwipeRefreshLayout) {
        // A swipe gesture routes through handleRefresh rather than calling the host directly.
        refreshLayout.setOnRefreshListener { handleRefresh(refreshLayout, this@IncidentListFragment) }
    }

    companion object {
        private val TAG = IncidentListFragment::class.java.simpleName
        private val COLUMN_COUNT_KEY = "column_count"
        private val FILTER_NAME_KEY = "filter_name"
        /**
         * Held weakly, so the cached fragment can be collected; newInstance then builds a fresh
         * one.
         */
        private var mInstanceRef: WeakReference<IncidentListFragment>? = null
        /**
         * Synchronized, so two concurrent callers cannot each create and cache a separate
         * instance.
         */
        @Synchronized
        fun newInstance(filterName: String): IncidentListFragment {
            val bundle = Bundle()
            bundle.putString(FILTER_NAME_KEY, filterName)
            val incidentListFragment = mInstanceRef?.get()
                ?: IncidentListFragment().also { mInstanceRef = WeakReference(it) }
            // Arguments are replaced on every call, so a reused instance reads the new filter name
            // in onCreate.
            incidentListFragment.arguments = bundle
            return incidentListFragment
        }

        private fun handleRefresh(layout: SwipeRefreshLayout, fragment: IncidentListFragment) {
            // The spinner is stopped at once, and the host receives the layout as the sender.
            layout.isRefreshing = false
            fragment.callbacks.onRefresh(layout)
        }

        /**
         * Stands in whenever no activity is attached, so callback calls are harmless then.
         */
        private val NO_OP_CALLBACKS: Callbacks = object : Callbacks {
            override fun onTextClicked(textId: String, sender: View) {
                // NO-OP
            }

            override fun onRefresh(sender: SwipeRefreshLayout) {
                // NO-OP
            }

            override fun onTextAction(textId: String, sender: View) {
                // NO-OP
            }
        }
    }
}
