/*
 * Shows resource entries, each a {title, url} array, as one-line rows with only the title; the url
 * stays in the item for whoever handles the click.
 */
package com.bralatia.puppyperfect.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

/**
 * Resource entries, each {title, url}; a row shows the title.
 */
public class ResourceAdapter extends ArrayAdapter<String[]> {

    public ResourceAdapter(Context context, String[][] entries) {
        super(context, android.R.layout.simple_list_item_1, entries);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The superclass inflates or reuses simple_list_item_1 and fills it with the array's
        // toString, which the next line replaces.
        TextView view = (TextView) super.getView(position, convertView, parent);
        view.setText(getItem(position)[0]);
        return view;
    }
}
