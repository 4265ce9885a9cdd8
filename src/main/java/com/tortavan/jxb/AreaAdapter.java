/*
 * Shows a list of Region objects, one row per region, by putting each region's regionName into the
 * text1 view of the list_item_area layout. A row passed back as convertView is reused, so a new
 * row is inflated only when there is none to recycle.
 */
package com.tortavan.jxb;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.tortavan.jxb.model.Region;

import java.util.ArrayList;

class AreaAdapter extends ArrayAdapter<Region>
{
    public AreaAdapter(Context context, int resource, ArrayList<Region> regions)
    {
        super(context, resource, regions);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        View v = convertView;

        if (v == null)
        {
            LayoutInflater vi = LayoutInflater.from(parent.getContext());
            v = vi.inflate(R.layout.list_item_area, null);
        }

        Region dt = getItem(position);

        TextView text = (TextView) v.findViewById(R.id.text1);
        text.setText(dt.regionName);

        return v;
    }
}
