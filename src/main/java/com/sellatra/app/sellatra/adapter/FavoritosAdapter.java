/*
 * Binds a list of FavoritosSG objects to favoritos_roll rows. It follows the same recycling and
 * ImageLoader pattern as the ad list adapter, but shows no loading animation or photo count. Each
 * row's delete icon carries the ad id in its content description, so code handling a click on that
 * icon can tell which favorite to remove.
 */
package com.sellatra.app.sellatra.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.sellatra.app.sellatra.R;
import com.sellatra.app.sellatra.app.AppController;
import com.sellatra.app.sellatra.model.FavoritosSG;

import java.util.List;

public class FavoritosAdapter extends BaseAdapter {
    private Activity activity;
    private LayoutInflater inflater;
    private List<FavoritosSG> anuncioItems;

    ImageLoader imageLoader = AppController.getInstance().getImageLoader();

    public FavoritosAdapter(Activity activity, List<FavoritosSG> anuncioItems) {
        this.activity = activity;
        this.anuncioItems = anuncioItems;
    }

    @Override
    public int getCount() {
        return anuncioItems.size();
    }

    @Override
    public Object getItem(int location) {
        return anuncioItems.get(location);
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
        if (convertView == null)
            convertView = inflater.inflate(R.layout.favoritos_roll, null);

        // Only the next statement belongs to this if; the lines below it run for every row.
        if (imageLoader == null)
            imageLoader = AppController.getInstance().getImageLoader();
            NetworkImageView thumbNail = (NetworkImageView) convertView
                    .findViewById(R.id.thumbnail);

            thumbNail.setScaleType(ImageView.ScaleType.CENTER_CROP);
            TextView title = (TextView) convertView.findViewById(R.id.titlefav);
            ImageView btexclui = (ImageView) convertView.findViewById(R.id.btexcluifav);
            TextView local = (TextView) convertView.findViewById(R.id.locallista);
            TextView valor = (TextView) convertView.findViewById(R.id.releaseYear);
            TextView idanuncio = (TextView) convertView.findViewById(R.id.idanun);

            FavoritosSG a = anuncioItems.get(position);
            // NetworkImageView cancels any earlier request on a recycled row and loads this URL
            // through the shared loader.
            thumbNail.setImageUrl(a.getThumbnailUrl(), imageLoader);

        // Titulo
        title.setText(a.getTitle());

        // Id anuncio
        idanuncio.setText(String.valueOf(a.getIdAnun()));
        // The ad id is stored as text in the icon's content description, not in a tag.
        btexclui.setContentDescription(String.valueOf(a.getIdAnun()));

        // Local
        String localStr = "";
        // Same join as the ad list: parts separated by ", " with the last separator removed, and
        // empty text for no parts.
        for (String str : a.getLocal())
            localStr += str + ", ";
        if(localStr.length() > 0)
            localStr = localStr.substring(0, localStr.length() -2);

            local.setText(localStr);

        // Valor
        valor.setText(String.valueOf(a.getValor()));

        return convertView;
    }
}
