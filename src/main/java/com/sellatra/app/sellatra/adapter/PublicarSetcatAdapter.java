/*
 * Binds a list of SetCatPublicar items to list_row_cat rows, showing each category's name and its
 * id as text. Rows are recycled, the inflater is created on first use, and getItemId returns the
 * position, not the category id. The layout and view ids are the same as in the state adapter, so
 * the two lists look the same.
 */
package com.sellatra.app.sellatra.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sellatra.app.sellatra.R;
import com.sellatra.app.sellatra.model.SetCatPublicar;

import java.util.List;

public class PublicarSetcatAdapter extends BaseAdapter{
    private Activity activity;
    private LayoutInflater inflater;
    private List<SetCatPublicar> catItens;

     public PublicarSetcatAdapter(Activity activity, List<SetCatPublicar> catItens) {
    this.activity = activity;
    this.catItens = catItens;
    }

    @Override
    public int getCount() {
        return catItens.size();
    }

    @Override
    public Object getItem(int location) {
        return catItens.get(location);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (inflater == null)
            inflater = (LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A recycled row keeps its views, and the two setText calls below replace the previous
        // category's values.
        if (convertView == null)
            convertView = inflater.inflate(R.layout.list_row_cat, null);

            TextView title = (TextView) convertView.findViewById(R.id.nomecatpub);
            // The category id is kept in a text view of the row, so code handling a click can read
            // it back as text.
            TextView idcat = (TextView) convertView.findViewById(R.id.idcatpub);

            // getting categoria data for the row
            SetCatPublicar a = catItens.get(position);

            // Titulo
            title.setText(a.getNomecat());

            // Id categoria
            idcat.setText(String.valueOf(a.getIdcat()));

        return convertView;
    }
}
