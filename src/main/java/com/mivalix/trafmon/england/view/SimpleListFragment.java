/*
 * Fragment that lists the repository's incidents in a vertical RecyclerView and forwards row
 * selections to its host. The host activity becomes the callback on attach, and the field is reset
 * to a no-op callback on detach. IncidentDetailActivity is one such host.
 */
package com.mivalix.trafmon.england.view;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivalix.trafmon.england.R;
import com.mivalix.trafmon.england.model.webdata.Incident;

import java.util.ArrayList;

import app.incidents.IncidentRepository;
import app.map.IncidentAdapter;

/**
 * A fragment representing a list of incidents. A touched incident is reported
 * to the host activity through {@link Callbacks}.
 */
public final class SimpleListFragment extends Fragment {

    /**
     * No-op callback stored whenever no host is attached.
     */
    private static final Callbacks EMPTY_CALLBACKS;

    private Callbacks mCallbacks = SimpleListFragment.EMPTY_CALLBACKS;

    static {
        new Companion();
        EMPTY_CALLBACKS = new Callbacks() {
            @Override
            public void onIncidentSelected(int position) {
            }
        };
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement Callbacks fails at attach time with a RuntimeException
        // naming the context.
        if (!(context instanceof Callbacks)) {
            throw new RuntimeException(context + " must implement Callbacks");
        }
        mCallbacks = (Callbacks) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_simple_list, container, false);
        // Only a RecyclerView root gets a layout manager and an adapter. Any other root view is
        // returned as it is.
        if (view instanceof RecyclerView) {
            RecyclerView recyclerView = (RecyclerView) view;
            Context context = recyclerView.getContext();
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            // The raw cast requires the repository to return an ArrayList; any other list type
            // throws ClassCastException here.
            ArrayList<Incident> incidents = (ArrayList) IncidentRepository.Companion.obtain(context).getIncidents();
            // The adapter receives the callback current at view creation, normally the host set in
            // onAttach.
            recyclerView.setAdapter(new IncidentAdapter(incidents, mCallbacks));
        }
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mCallbacks = EMPTY_CALLBACKS;
    }

    public static final class Companion {

        private Companion() {
        }
    }

    public interface Callbacks {
        /**
         * IncidentDetailActivity treats position as an index into the repository's incident list.
         */
        void onIncidentSelected(int position);
    }
}
