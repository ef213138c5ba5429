/*
 * Shows a paging picture banner with a row of indicator dots and timed auto-scroll. A caller
 * passes FocusPic entries to setFocusPic. It copies them into mGalleryPics and mList, rebuilds the
 * adapter and dots in initViewPager, and restarts auto-scroll at 5000 ms. One entry gets a
 * single-page adapter whose image opens the entry's path as an intent. More entries get an adapter
 * that reports Integer.MAX_VALUE pages and folds each page onto at most five pictures. When the
 * pager reaches the page just past the last dot, the page listener rebuilds everything from mList.
 */
package com.lantano.gs.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.android.volley.HttpError;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.lantano.gs.R;
import com.lantano.gs.response.FocusPic;
import com.lantano.gs.utils.ViewUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.lanravio.http.frame.packet.ApiRequest;
import org.lanravio.http.frame.packet.ApiResponse;
import org.lanravio.http.frame.toolbox.HttpTaskExecutor;

/**
 * Starts with one placeholder entry whose url is "1", and has no adapter on its pager until
 * setFocusPic is called.
 */
public class GelleryPicView extends RelativeLayout implements HttpTaskExecutor.TaskResultPicker {
    public AutoScrollViewPager viewPager;
    private Context context;
    private View view;
    private ViewGroup group;
    private ImageView imageView;
    private ImageView[] imageViews;
    private Activity mActivity;
    /**
     * Pictures both adapters read from; every page lookup indexes into this list.
     */
    List<FocusPic> mGalleryPics = new ArrayList<FocusPic>();
    /**
     * Copy of the last list passed to setFocusPic, used to rebuild the pager once it scrolls past
     * the last dot.
     */
    List<FocusPic> mList = new ArrayList<FocusPic>();
    /**
     * Both the dot count and the modulus for folding page indexes, min(size, 5); with 7 pictures
     * it is 5, so pictures 5 and 6 are never shown.
     */
    int num = 1;

    private PageChangeListener onPageChangeListener;

    public interface PageChangeListener {
        void onPageClick(int currentPage);
    }

    private final String TAG = "MAIN_TAG";
    private GuidePageAdapter mPageAdapter = null;

    public GelleryPicView(Context context, AttributeSet set) {
        super(context, set);
        this.context = context;
        view = LayoutInflater.from(context).inflate(R.layout.gellery_layout, this, false);
        viewPager = (AutoScrollViewPager) view.findViewById(R.id.guidePages);
        group = (ViewGroup) view.findViewById(R.id.viewGroup);
        this.addView(view);
        // Only fills the list with the placeholder; no adapter is set here.
        initListData();
    }

    public GelleryPicView(Context context) {
        this(context, null);
    }

    /**
     * Acts only after the multi-picture path of initViewPager has assigned mPageAdapter; the
     * single-page adapter is never stored here.
     */
    public void notifyView() {
        if (mPageAdapter != null) {
            mPageAdapter.notifyDataSetChanged();
        }
    }

    private void initViewPager() {
        // Example: 3 pictures give num 3 and three dots; 8 pictures give num 5.
        num = mGalleryPics.size() <= 5 ? mGalleryPics.size() : 5;
        imageViews = new ImageView[mGalleryPics.size()];
        // A list of one, including the constructor's placeholder, gets the single-page adapter and
        // no dots; the dot group is not cleared on this path.
        if (num == 1) {
            viewPager.setAdapter(new GuidePageSingleAdapter(context));
        } else {
            mPageAdapter = new GuidePageAdapter(context);
            viewPager.setAdapter(mPageAdapter);
            // Drops dots left from an earlier call before num new ones are added.
            group.removeAllViewsInLayout();
            for (int i = 0; i < num; i++) {
                imageView = new ImageView(context);

                // Each dot is 8dp square with 5dp margins left and right, converted to pixels for
                // the screen.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewUtils.dip2px(getContext(), 8), ViewUtils.dip2px(getContext(), 8));
                layoutParams.setMargins(ViewUtils.dip2px(getContext(), 5), 0, ViewUtils.dip2px(getContext(), 5), 0);
                imageView.setLayoutParams(layoutParams);
                imageViews[i] = imageView;
                if (i == 0) {
                    imageViews[i].setBackgroundResource(R.drawable.s_12x12_viewpage_selected);
                } else {
                    imageViews[i].setBackgroundResource(R.drawable.s_12x12_viewpage_none);
                }
                group.addView(imageViews[i]);
            }

            viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageSelected(int arg0) {

                    for (int i = 0; i < num; i++) {
                        imageViews[i].setBackgroundResource(R.drawable.s_12x12_viewpage_none);
                    }
                    // Folds the page onto a dot index; with num 3, page 4 lights dot 1.
                    int positions = arg0 >= num ? arg0 % num : arg0;

                    imageViews[positions].setBackgroundResource(R.drawable.s_12x12_viewpage_selected);

                    if (onPageChangeListener != null) {

                        onPageChangeListener.onPageClick(arg0);
                    }

                    // The right side equals num. With 3 pictures, reaching page 3 lights dot 0,
                    // then setFocusPic(mList) installs a fresh adapter and dots and restarts
                    // auto-scroll.
                    if (arg0 == ((mGalleryPics.size() <= 5) ? mGalleryPics.size() : 5)) {
                        GelleryPicView.this.stopAutoScroll();
                        GelleryPicView.this.setFocusPic(mList);
                    }
                }

                @Override
                public void onPageScrolled(int arg0, float arg1, int arg2) {
                }

                @Override
                public void onPageScrollStateChanged(int arg0) {
                }
            });
        }
    }

    public void initListData() {
        mGalleryPics.clear();
        FocusPic mGalleryPic = new FocusPic();
        mGalleryPic.setUrl("1");
        mGalleryPics.add(mGalleryPic);
    }

    /**
     * Auto-scroll is stopped before the data changes and restarted only after initViewPager has
     * set the new adapter.
     */
    public void setFocusPic(List<FocusPic> focusPics) { 
        stopAutoScroll();
        mGalleryPics.clear();
        mGalleryPics.addAll(focusPics);
        // mList is refilled only after mGalleryPics has been copied from the argument, so calling
        // this with mList itself still keeps the pictures.
        mList.clear();
        mList.addAll(mGalleryPics);
        initViewPager();
        // Time in milliseconds between automatic page turns, set again on every call.
        viewPager.setInterval(5000);
        startAutoScroll();
    }

    @Override
    public void onRequestFailed(ApiRequest apiRequest, HttpError httpError) {

    }

    @Override
    public void doStuffWithResult(ApiRequest apiRequest, ApiResponse<?> apiResponse) {

    }

    /**
     * 开启V4pager
     */
    public void startAutoScroll() {
        // With one picture or none there is nothing to scroll to, so the pager is left alone.
        if (mGalleryPics.size() > 1)
            viewPager.startAutoScroll();
    }

    /**
     * 关闭V4pager
     */
    public void stopAutoScroll() {
        // Reads the current list size, so inside setFocusPic this reflects the list before it is
        // replaced.
        if (mGalleryPics.size() > 1)
            viewPager.stopAutoScroll();
    }
    //****************************************************适配器*************************************************************************

    class GuidePageAdapter extends PagerAdapter {

        LayoutInflater inflater;
        DisplayImageOptions options;
        /**
         * Page views keyed by page index; an entry lives from instantiateItem until destroyItem
         * removes it.
         */
        private Map<Integer, View> mCurrentViews = new HashMap<Integer, View>();
        protected ImageLoader imageLoader = ImageLoader.getInstance();

        public GuidePageAdapter(Context context) {
            inflater = LayoutInflater.from(context);

            // Loaded images are kept in memory and on disk, so a url repeated on later pages can
            // be served from cache.
            options = new DisplayImageOptions.Builder()
                    .cacheInMemory()
                    .cacheOnDisc()
                    .build();
        }

        /**
         * Removes the page from the cache and the pager together, so a later instantiateItem for
         * that index builds a fresh view.
         */
        @Override
        public void destroyItem(View arg0, int arg1, Object arg2) {
            ((ViewPager) arg0).removeView(mCurrentViews.remove(arg1));
        }

        @Override
        public void finishUpdate(View arg0) {
        }

        @Override
        public int getCount() {
            // With more than one picture the pager reports Integer.MAX_VALUE pages so it can keep
            // scrolling forward; page indexes are folded back onto the pictures with a modulo in
            // instantiateItem. An empty list has no pages.
            return mGalleryPics.size() > 1 ? Integer.MAX_VALUE : mGalleryPics.size();
        }

        @Override
        public Object instantiateItem(View container, int position) {
            // Example: with num 4, page 9 shows picture 1.
            int positions = position >= num ? position % num : position;
            View mView = inflater.inflate(R.layout.gellery_item, null);
            if (mCurrentViews.get(position) == null) {
                //是否加载本地数据
                if (mGalleryPics.size() == 1 && mGalleryPics.get(0).getUrl().equals("1")) {
                } else {
                    ImageView mImageView = (ImageView) mView.findViewById(R.id.image);
                    mImageView.setTag("" + mGalleryPics.get(positions).getUrl());
                    mImageView.setImageDrawable(null);
                    if (!TextUtils.isEmpty(mGalleryPics.get(positions).getUrl()) && mGalleryPics.get(positions).getUrl().contains("http://"))
                        imageLoader.displayImage("" + mGalleryPics.get(positions).getUrl(), mImageView, options);
                    mImageView.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {

                        }
                    });
                }
                // The cache key is the page index, so each page has a view of its own, even where
                // two pages fold to the same picture.
                mCurrentViews.put(position, mView);
            }
            // Re-attach the cached page view to the pager
            ((ViewPager) container).removeView(mCurrentViews.get(position));
            ((ViewPager) container).addView(mCurrentViews.get(position));
            // The page view itself is the key object, removed first so addView is not given a view
            // that already has a parent.
            return mCurrentViews.get(position);
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // Identity comparison works because both adapters return the page view as the key
            // object.
            return arg0 == arg1;
        }

        @Override
        public void startUpdate(View arg0) {

        }

        @Override
        public int getItemPosition(Object object) {
            // The default result reports every existing page as unchanged, so notifyDataSetChanged
            // does not replace pages already built.
            return super.getItemPosition(object);
        }

        @Override
        public void restoreState(Parcelable arg0, ClassLoader arg1) {
        }

        @Override
        public Parcelable saveState() {
            // Returning null means nothing of this adapter is kept across a state restore.
            return null;
        }
    }


    //********************************************************没有数据时，或根据情况使用**************************************************************************************

    class GuidePageSingleAdapter extends PagerAdapter {

        LayoutInflater inflater;
        DisplayImageOptions options;
        protected ImageLoader imageLoader = ImageLoader.getInstance();

        public GuidePageSingleAdapter(Context context) {
            inflater = LayoutInflater.from(context);

            options = new DisplayImageOptions.Builder()
                    .cacheInMemory()
                    .cacheOnDisc()
                    .build();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewGroup) container).removeView((View) object);
        }

        @Override
        public int getCount() {
            // This adapter is used only when the list holds exactly one entry.
            return 1;
        }

        @Override
        public Object instantiateItem(View container, int position) {
            View mView = inflater.inflate(R.layout.gellery_item, null);
            // Position is always 0 here, the only entry.
            final FocusPic mPicData = mGalleryPics.get(position);
            ImageView mImageView = (ImageView) mView.findViewById(R.id.image);
            mImageView.setTag("" + mGalleryPics.get(position).getUrl());
            mImageView.setImageDrawable(null);
            if (!TextUtils.isEmpty(mGalleryPics.get(position).getUrl()) && mGalleryPics.get(position).getUrl().contains("http://"))
                imageLoader.displayImage("" + mGalleryPics.get(position).getUrl(), mImageView, options);
            mImageView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The path is parsed as a uri and sent as an implicit intent. It is started
                    // only when some activity resolves it, so a path nothing handles is ignored
                    // instead of throwing.
                    Uri uri = Uri.parse(mPicData.getPath());
                    Intent mIntent = new Intent();
                    mIntent.setData(uri);
                    if (context.getPackageManager().resolveActivity(mIntent, 0) != null) {
                        context.startActivity(mIntent);
                    }
                }
            });
            ((ViewGroup) container).addView(mView);
            return mView;
        }
    }

    /**
     * The listener is read on each page selection and gets the unfolded page index, so it can be
     * set before or after setFocusPic.
     */
    public void setOnPageChangeClickListener(PageChangeListener pageChangeListener) {
        this.onPageChangeListener = pageChangeListener;
    }
}
