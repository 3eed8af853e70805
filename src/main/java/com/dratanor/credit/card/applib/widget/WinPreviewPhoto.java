/*
 * Shows images full-screen in a dialog. It displays either one URL in a single zoomable PhotoView
 * or a list of URLs in a swipeable pager of PhotoViews with a page counter. The constructor
 * inflates the layout, finds the views and builds the dialog. Callers then pass URLs to one of the
 * setDataPicture overloads and call show(true). Images load through Glide as bitmaps, with the
 * default image as placeholder and error image. One loading view is shown when a load starts and
 * hidden when a bitmap arrives.
 */
package com.dratanor.credit.card.applib.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.signature.StringSignature;
import com.dratanor.credit.card.R;
import com.dratanor.credit.card.applib.view.ViewPageLock;

import java.util.Calendar;
import java.util.List;

import uk.co.senab.photoview.PhotoView;

/**
 * 图片预览
 */
public class WinPreviewPhoto {

    private Context mContext;
    private Activity activity;
    private Dialog mDialog;
    private PhotoView viewPhoto;
    private ViewPageLock mViewPager;
    /**
     * Used by Glide as the placeholder and error image, and set directly when the list overload
     * gets null or an empty list.
     */
    private int defaultImg = R.mipmap.lib_default_img;

    private TextView txtCount;
    /**
     * Page count of the last list passed in; the page change listener reads it to build the
     * counter.
     */
    private int sizeImg;

    /**
     * A single loading indicator shared by the single view and every pager page; whichever load
     * finishes first hides it.
     */
    private View mLoadView;
    private final Handler handler = new Handler();
    private boolean rotating = false;

    /**
     * 创建
     *
     * @param ctx
     */
    public WinPreviewPhoto(Context ctx, Activity activity) {
        mContext = ctx;
        this.activity = activity;
        // WinDialogInit reads the activity's display size, so the activity must be stored before
        // this call.
        WinDialogInit();
        defaultImg = R.mipmap.lib_default_img;
    }

    //初始化弹框
    private void WinDialogInit() {
        View mView = LayoutInflater.from(mContext).inflate(R.layout.lib_win_preview_picture, null);

        initContentView(mView);

        mView.findViewById(R.id.picture_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                show(false);

            }
        });


        mDialog = new Dialog(mContext, R.style.Dialog_Dy);
        mDialog.setCancelable(true);
        // The content is sized to the display's width and height as read at construction, so the
        // dialog covers the screen.
        Display display = activity.getWindowManager().getDefaultDisplay();
        final int width = display.getWidth();
        final int height = display.getHeight();
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(width, height);
        mDialog.setContentView(mView, params);
        mDialog.setCanceledOnTouchOutside(true);
    }

    /**
     * true shows the dialog and false dismisses it; the back button uses false.
     */
    public void show(boolean h) {
        if (h) {
            mDialog.show();
        } else {
            mDialog.dismiss();
        }
    }

    private void getCurrentDay() {
        Calendar cal = Calendar.getInstance();
        int mCurY = cal.get(Calendar.YEAR);
        int mCurM = (cal.get(Calendar.MONTH) + 1);
        int mCurD = cal.get(Calendar.DAY_OF_MONTH);
    }

    private void initContentView(View mView) {
        txtCount = (TextView) mView.findViewById(R.id.picture_txt);
        txtCount.setText("图片");

        viewPhoto = (PhotoView) mView.findViewById(R.id.picture_view);
        mViewPager = (ViewPageLock) mView.findViewById(R.id.picture_pager);

        mLoadView = mView.findViewById(R.id.picture_load);
        // Hidden until a load starts.
        mLoadView.setVisibility(View.GONE);

    }

    /**
     * 单张图片
     *
     * @param url
     */
    public void setDataPicture(final String url) {

        // Switches to single-image mode by hiding the pager before the load begins.
        mViewPager.setVisibility(View.GONE);
        if (viewPhoto != null) {
            viewPhoto.setVisibility(View.VISIBLE);
            mLoadView.setVisibility(View.VISIBLE);

            // The StringSignature built from the URL keys the cache entry by URL, and RESULT keeps
            // the decoded, transformed bitmap on disk. The bitmap is applied in onResourceReady,
            // which also hides the loading view.
            Glide.with(mContext)
                    .load(url)
                    .asBitmap().placeholder(defaultImg)
                    .error(defaultImg)
                    .diskCacheStrategy(DiskCacheStrategy.RESULT)
                    .signature(new StringSignature(url))
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                            viewPhoto.setImageBitmap(resource);

                            mLoadView.setVisibility(View.GONE);
                        }
                    });
        }
    }

    /**
     * 多张图片
     *
     * @param lists
     */
    public void setDataPicture(List<String> lists) {
        // Null or an empty list sets the default image on the single view instead of showing a
        // pager.
        if (lists != null && lists.size() > 0) {
            sizeImg = lists.size();
            viewPhoto.setVisibility(View.GONE);
            if (mViewPager != null) {
                mViewPager.setVisibility(View.VISIBLE);
                // A new adapter replaces any previous one, so paging restarts at the first URL.
                mViewPager.setAdapter(new PagerPhotoAdapter(lists));
                mViewPager.setLocked(rotating);
                // The counter starts at 1/N because a new adapter opens on its first page.
                txtCount.setText("图片 " + "\r" + "\r" + "\r" + "1/" + sizeImg);
                mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    }

                    // 改变页码数
                    @Override
                    public void onPageSelected(int position) {
                        // Converts the zero-based position to a one-based number: position 2 of 5
                        // shows 3/5.
                        txtCount.setText("图片 " + "\r" + "\r" + "\r" + (position + 1) + "/" + sizeImg);
                    }

                    // 当滑动状态改变时调用
                    @Override
                    public void onPageScrollStateChanged(int arg0) {
                    }
                });
            }
        } else {
            viewPhoto.setImageResource(defaultImg);
        }
    }

    /**
     * 图片轮播
     */

    class PagerPhotoAdapter extends PagerAdapter {
        private List<String> listPic;

        public PagerPhotoAdapter(List<String> listPic) {
            this.listPic = listPic;
        }

        @Override
        public int getCount() {
            // A null list counts as empty.
            return listPic != null ? listPic.size() : 0;
        }

        @Override
        public boolean isViewFromObject(View view, Object obj) {
            // instantiateItem returns the page view itself as its key, so an identity check is
            // enough.
            return view == obj;
        }

        @Override
        public View instantiateItem(ViewGroup container, int position) {
            // Each page gets its own PhotoView and Glide request. The view is added to the
            // container and returned at once, and the bitmap is set later when it arrives.
            final PhotoView photoView = new PhotoView(container.getContext());
            mLoadView.setVisibility(View.VISIBLE);
            Glide.with(mContext)
                    .load(listPic.get(position))
                    .asBitmap().placeholder(defaultImg)
                    .error(defaultImg)
                    .diskCacheStrategy(DiskCacheStrategy.RESULT)
                    .signature(new StringSignature(listPic.get(position)))
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                            photoView.setImageBitmap(resource);

                            mLoadView.setVisibility(View.GONE);
                        }
                    });
            // Now just add PhotoView to ViewPager and return it
            container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            return photoView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The key is the PhotoView returned by instantiateItem, so it can be cast and removed
            // directly.
            container.removeView((View) object);
        }
    }

}
