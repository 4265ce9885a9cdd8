/*
 * Adapter for the login field's suggestions that shows each stored name in the tv text view of
 * login_auto_complete_item, reusing the recycled row when one is given.
 */
package com.tortavan.jxb.ui.widget;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.tortavan.jxb.R;

class LoginAutoCompleteAdapter extends ArrayAdapter<String> {
    final LoginAutoCompleteEdit edit;

    public LoginAutoCompleteAdapter(LoginAutoCompleteEdit loginAutoCompleteEdit, Context context, int layout, String[] objects) {
        super(context, layout, objects);
        this.edit = loginAutoCompleteEdit;
    }

    @Override // android.widget.ArrayAdapter, android.widget.Adapter
    public View getView(int position, View view, ViewGroup viewGroup) {
        Log.i("LoginAutoCompleteEdit", "in GetView");
        if (view == null) {
            // Inflated with a null parent, so the inflater applies no layout params from the
            // item's root element.
            view = LayoutInflater.from(getContext()).inflate(R.layout.login_auto_complete_item, null);
        }
        ((TextView) view.findViewById(R.id.tv)).setText(getItem(position));
        return view;
    }
}
