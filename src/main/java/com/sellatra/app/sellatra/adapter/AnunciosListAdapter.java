/*
 * Binds a list of Anuncio objects to list_row rows for a list view. getCount and getItem index the
 * stored list directly, and getItemId returns the position. getView reuses recycled rows, starts a
 * loading animation behind the thumbnail, loads the image through the shared Volley ImageLoader
 * from AppController, and fills the title, id, date, price, photo count and a comma-joined
 * location. The constructor keeps the caller's list reference, so the caller's later changes to
 * that list are what the next refresh shows.
 */
package com.sellatra.app.sellatra.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.sellatra.app.sellatra.R;
import com.sellatra.app.sellatra.app.AppController;
import com.sellatra.app.sellatra.model.Anuncio;

import java.util.List;

public class AnunciosListAdapter extends BaseAdapter {
    private Activity activity;
    private LayoutInflater inflater;
    private List<Anuncio> anuncioItems;

    /**
     * Taken from AppController when the adapter is built; the null check in getView fetches it
     * again if it was not ready then.
     */
    ImageLoader imageLoader = AppController.getInstance().getImageLoader();

    public AnunciosListAdapter(Activity activity, List<Anuncio> anuncioItems) {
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
        // The inflater is created lazily on the first row and kept for later ones.
        if (inflater == null)
            inflater = (LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A recycled row is reused as it is, so every view in it is set again below, which
        // overwrites the previous ad's values.
        if (convertView == null)
            convertView = inflater.inflate(R.layout.list_row, null);

        if (imageLoader == null)
            imageLoader = AppController.getInstance().getImageLoader();

        NetworkImageView thumbNail = (NetworkImageView) convertView
                .findViewById(R.id.thumbnail);

        // The animation restarts on every bind and sits behind the image, which covers it once the
        // thumbnail loads.
        thumbNail.setBackgroundResource(R.drawable.carregando_imagem);
        AnimationDrawable frameAnimation = (AnimationDrawable) thumbNail.getBackground();
        frameAnimation.start();

        TextView title = (TextView) convertView.findViewById(R.id.title);
        TextView local = (TextView) convertView.findViewById(R.id.locallista);
        TextView valor = (TextView) convertView.findViewById(R.id.listavalor);
        TextView idanuncio = (TextView) convertView.findViewById(R.id.idanun);
        TextView data = (TextView) convertView.findViewById(R.id.data);
        TextView qimagens = (TextView) convertView.findViewById(R.id.contimagens);
        LinearLayout tqimg = (LinearLayout) convertView.findViewById(R.id.tqimg);

        // getting anuncio data for the row
        Anuncio a = anuncioItems.get(position);

        // Campos de imagem
        if(a.getQntimagens() == 0){
            tqimg.setVisibility(View.GONE);
        }else{
            tqimg.setVisibility(View.VISIBLE);
            if(a.getQntimagens() == 1) {

                qimagens.setText(a.getQntimagens() + " foto");
            }else{
                qimagens.setText(a.getQntimagens() + " fotos");
            }
        }

        thumbNail.setImageUrl(a.getThumbnailUrl(), imageLoader);
        thumbNail.setScaleType(ImageView.ScaleType.CENTER_CROP);

        data.setText(a.getData());
        // Titulo
        title.setText(a.getTitle());

        // Id anuncio
        idanuncio.setText(String.valueOf(a.getIdAnun()));

        // Local
        String localStr = "";
        // Joins the parts with ", " and then cuts the trailing separator, so ["Centro", "SP"]
        // becomes "Centro, SP"; an empty list leaves the text empty.
        for (String str : a.getLocal()) {
            localStr += str + ", ";
        }
        if(localStr.length() > 0)
            localStr = localStr.substring(0, localStr.length() -2);

            local.setText(localStr);

            // Valor
            valor.setText(a.getValor());

        return convertView;
    }
}
