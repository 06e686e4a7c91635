/*
 * Shows the country dialling codes it is handed as a list of one-line rows. The list is held as
 * given and read by position for the count, the items and the rows, and an item's id is just its
 * position.
 */
package com.renrato.gosell.ui.general.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renrato.gosell.ui.general.model.CountryPhoneCodeModel;

import java.util.List;

/**
 * Rows of the dialling-code list: the country's name and its code, e.g. "Vietnam (+84)".
 */
public class ChooseCountryPhoneCodeItemsAdapter extends BaseAdapter {

    private final Context context;
    private final List<CountryPhoneCodeModel> countries;

    public ChooseCountryPhoneCodeItemsAdapter(Context context, List<CountryPhoneCodeModel> countries) {
        this.context = context;
        this.countries = countries;
    }

    @Override
    public int getCount() {
        return countries.size();
    }

    @Override
    public CountryPhoneCodeModel getItem(int position) {
        return countries.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is; a new row comes from the platform's one-line list
        // item, whose root is a TextView, which the cast relies on.
        TextView row = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false));
        CountryPhoneCodeModel country = countries.get(position);
        // No sign or spacing is added to the code, so it appears exactly as stored in the model.
        row.setText(country.getCountryName() + " (" + country.getCode() + ")");
        return row;
    }
}
