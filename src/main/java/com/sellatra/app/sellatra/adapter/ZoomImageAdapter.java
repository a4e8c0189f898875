/*
 * Supplies ViewPager pages from an array of image URLs, one page per URL. instantiateItem builds a
 * vertical LinearLayout holding a NetworkImageView, adds it to the container and returns that
 * layout as the page's key object. The image shows a loading animation until ImageLoader.get
 * reports a bitmap; then it is pointed at the same URL and the animation stops. A load error shows
 * an error drawable instead.
 */
package com.sellatra.app.sellatra.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.sellatra.app.sellatra.R;
import com.sellatra.app.sellatra.app.AppController;

public class ZoomImageAdapter extends PagerAdapter {
    private Activity activity;
    private String[] zoomItems;
    private LayoutInflater inflater;
    private Context context;
    ImageLoader imageLoader = AppController.getInstance().getImageLoader();

    // Construtor
    public ZoomImageAdapter(Context context, String[] imagenslist) {
        this.context = context;
        this.zoomItems = imagenslist;
    }

    @Override
    public int getCount() {
        // The page count is the length of the URL array given to the constructor.
        return this.zoomItems.length;
    }

    @Override
    public  boolean isViewFromObject(View view, Object object) {
        // Identity comparison works because instantiateItem returns the page view itself as its
        // key.
        return view == (object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        // Criando o novo caixa
        LinearLayout ll = new LinearLayout(context);

        ll.setOrientation(LinearLayout.VERTICAL);

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);

        ll.setLayoutParams(lp);

        // The page must be added to the container here, because destroyItem removes the same view
        // later.
        container.addView(ll);


        final NetworkImageView image = new NetworkImageView(context);

        image.setBackgroundResource(R.drawable.carregando_zoom);
        // Animacao de carregamento
        final AnimationDrawable frameAnimation = (AnimationDrawable) image.getBackground();

        // Animacao de entrada
        image.startAnimation(AnimationUtils.loadAnimation(container.getContext(), android.R.anim.fade_in));

        frameAnimation.start();

        image.setScaleType(ImageView.ScaleType.CENTER_CROP);

        // position indexes the URL array directly, so page 0 loads the first URL.
        imageLoader.get(this.zoomItems[position], new ImageLoader.ImageListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                image.setImageResource(R.drawable.notification_error);
            }

            @Override
            public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                // Volley can call onResponse right away with a null bitmap when the image is not
                // cached yet; this check waits for the real bitmap.
                if (response.getBitmap() != null) {
                    // Because the bitmap is now cached, setImageUrl on the same URL can draw it
                    // without another download.
                    image.setImageUrl(response.getRequestUrl(), imageLoader);
                    frameAnimation.stop();
                    // Replacing the background takes the stopped loading frames out from behind
                    // the image.
                    image.setBackgroundResource(R.drawable.img_blank);
                }
            }
        });

        ll.addView(image);

        return ll;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object view) {
      // Removes the LinearLayout that instantiateItem returned for this page.
      container.removeView((View) view);

    }
}
