/*
 * Pages through the image URLs in the static mlist, which the caller must fill before starting
 * this activity. Each page is a fresh ImageView loaded through the shared ImageLoader, and the
 * pager opens at the "image_index" extra (default 0).
 */
package com.lantano.gs.activity;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lantano.gs.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 查看图片：mlist 中的图片逐页显示，从 image_index 开始
 */
public class ImagePagerActivity extends BaseActivity {
	public static List<String> mlist;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image_pager);
		ViewPager pager = (ViewPager) findViewById(R.id.pager);
		// The list is captured once, so the adapter keeps it even if mlist is reassigned later; a
		// null mlist throws when the pager asks for the count.
		final List<String> images = mlist;
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return images.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// Each page object is the ImageView itself, so identity comparison matches pages
				// to their views.
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				ImageView image = new ImageView(ImagePagerActivity.this);
				container.addView(image);
				ImageLoader.getInstance().displayImage(images.get(position), image);
				return image;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		pager.setCurrentItem(getIntent().getIntExtra("image_index", 0));
	}
}
