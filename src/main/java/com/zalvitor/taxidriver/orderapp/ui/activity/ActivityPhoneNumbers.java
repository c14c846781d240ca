/*
 * Shows the list passed in the intent extra "list" through a filterable PlaceAdapter, with a
 * search field that narrows it as the user types. Tapping a row returns that row's ID as the
 * activity result code and closes the screen.
 */
package com.zalvitor.taxidriver.orderapp.ui.activity;

import res.LayoutIds;
import app.res.ViewIds;

import base.SimpleBaseActivity;

import app.adapter.PlaceAdapter;
import app.taxi.util.AnalyticsLogger;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.widget.SearchView;

import java.util.ArrayList;

public class ActivityPhoneNumbers extends SimpleBaseActivity implements AdapterView.OnItemClickListener, SearchView.OnQueryTextListener {

    private PlaceAdapter phoneAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_list);

        ListView lvPlaces = (ListView) findViewById(ViewIds.list);
        SearchView svSearch = (SearchView) findViewById(ViewIds.search);
        // Not iconified means the search field is open and ready for text at once.
        svSearch.setIconified(false);
        svSearch.setOnQueryTextListener(this);


        lvPlaces.requestFocus();

        ArrayList list = (ArrayList) getIntent().getSerializableExtra("list");
        // A missing or empty list is only reported to analytics; the adapter is still built with
        // it.
        if (list == null || list.size() == 0) {
            AnalyticsLogger.getInstance().log("list null=" + (list == null));
        }
        phoneAdapter = new PlaceAdapter(this, list);
        lvPlaces.setAdapter(phoneAdapter);
        lvPlaces.setOnItemClickListener(this);

        // Default result, so leaving without picking a row returns RESULT_OK.
        setResult(RESULT_OK);
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // The row ID itself becomes the result code: ID 4 gives the caller resultCode 4, while ID
        // 0 reads the same as RESULT_CANCELED.
        setResult((int) id);
        finish();
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false leaves submission to SearchView's default handling; filtering already
        // happens on every change.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // The filter runs asynchronously and updates the list when it finishes.
        phoneAdapter.getFilter().filter(newText);
        return true;
    }

}
