/*
 * Full-screen swipeable viewer for a list of image URLs. start packs the list and starting index
 * into the Intent, and onCreate reads them back. initPhotos builds one PhotoView per URL, loads
 * each through Glide, and gives the views to a pager adapter opened at the starting index.
 * curPosition then follows the page the user swipes to.
 */
package com.dorravik.syjee.im.main.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.dorravik.syjee.im.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.netease.nim.uikit.business.session.adapter.ShowImagesAdapter;
import com.netease.nim.uikit.business.session.adapter.ShowImagesViewPager;
import com.netease.nim.uikit.common.activity.UI;

import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoView;

public class WatchPictureActivity extends UI {
    private static final String TAG = WatchPictureActivity.class.getSimpleName();

    private ShowImagesViewPager mViewPager;
    private List<String> mTitles;
    private List<View> mViews;
    private ShowImagesAdapter mAdapter;
    RequestOptions requestOptions;
    private List<String> imageMsgList = new ArrayList<>();
    int curPosition = 0;

    /**
     * Takes an ArrayList because putStringArrayListExtra requires one; defaultIndex is meant to be
     * a position in imgList.
     */
    public static void start(Context context, ArrayList<String> imgList, int defaultIndex) {

        Intent intent = new Intent();
        intent.setClass(context, WatchPictureActivity.class);
        intent.putStringArrayListExtra("imgList",imgList);
        intent.putExtra("defaultIndex",defaultIndex);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.watch_picture_activity);
        Intent intent = getIntent();
        // Falls back to 0 when the Intent has no index.
        curPosition = intent.getIntExtra("defaultIndex",0);
        imageMsgList = intent.getStringArrayListExtra("imgList");
        requestOptions = new RequestOptions().placeholder(R.drawable.nim_image_default)
                .error(R.drawable.nim_image_download_failed);
        // findViews must run first, since initPhotos adds to the mViews and mTitles lists it
        // creates.
        findViews();
        initPhotos();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void findViews() {
        mViewPager = findViewById(R.id.vp_images);
        mTitles = new ArrayList<>();
        mViews = new ArrayList<>();
    }


    public void initPhotos() {
        for (int i = 0; i < imageMsgList.size(); i++) {
            String url = imageMsgList.get(i);
            final PhotoView photoView = new PhotoView(this);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            photoView.setLayoutParams(layoutParams);
            // All pages start loading now rather than when they are shown, and each drawable is
            // set only when its load finishes.
            Glide.with(this).load(url).apply(requestOptions).into(new SimpleTarget<Drawable>() {
                @Override
                public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                    photoView.setImageDrawable(resource);
                }
            });

            mViews.add(photoView);
            // Titles are the indexes "0", "1" and so on, one per view; they are not passed to the
            // adapter.
            mTitles.add("" + i);
        }

        mAdapter = new ShowImagesAdapter(mViews);
        mViewPager.setAdapter(mAdapter);
        // Set after the adapter so the index refers to a page that already exists.
        mViewPager.setCurrentItem(curPosition);
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps curPosition equal to the page the user last swiped to.
                curPosition = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }
}
