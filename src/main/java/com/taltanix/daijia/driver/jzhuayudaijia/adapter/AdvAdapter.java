/*
 * ViewPager adapter that builds one NetworkImageView per URL when a page is needed and removes the
 * view when the pager drops that page. All pages share one ImageLoader, created in the constructor
 * with its own Volley request queue and BitmapCache, so each adapter instance opens a separate
 * queue.
 */
package com.taltanix.daijia.driver.jzhuayudaijia.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.Volley;
import com.taltanix.daijia.driver.jzhuayudaijia.R;
import com.taltanix.daijia.driver.jzhuayudaijia.cache.BitmapCache;

import java.util.List;

/**
 * 跑腿订单大图的翻页适配器，图片经Volley加载
 */
public class AdvAdapter extends PagerAdapter {

    private final Context context;
    /**
     * Read by position on each call. The list must not shrink without notifyDataSetChanged, or
     * instantiateItem can index past its end.
     */
    private final List<String> urls;
    private final ImageLoader imageLoader;

    public AdvAdapter(Context context, List<String> urls) {
        this.context = context;
        this.urls = urls;
        this.imageLoader = new ImageLoader(Volley.newRequestQueue(context), new BitmapCache());
    }

    @Override
    public int getCount() {
        return urls.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page key returned by instantiateItem is the view itself, which is what makes this
        // identity check correct.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        NetworkImageView imageView = new NetworkImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // no_img shows while the image loads and also when the load fails.
        imageView.setDefaultImageResId(R.mipmap.no_img);
        imageView.setErrorImageResId(R.mipmap.no_img);
        imageView.setImageUrl(urls.get(position), imageLoader);
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
