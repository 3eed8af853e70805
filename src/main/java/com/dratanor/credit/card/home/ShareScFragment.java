/*
 * Shows a paged list of share materials fetched by POST, each with text and image URLs, and lets
 * the user copy an item's text to the clipboard or save its images to the device gallery.
 * Overrides of the base recycler pager build the title bar, the list and its adapter, and
 * fromNetGetData starts the first load. getNetData is the single loader: pull-to-refresh resets
 * mPageNo to 1, load-more raises it while it is below dataPage, and each response overwrites both
 * counters. Saving pictures goes through a storage permission check, with the chosen row kept in
 * position so the permission callback can resume the save.
 */
package com.dratanor.credit.card.home;

import android.Manifest;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.dratanor.credit.card.R;
import com.dratanor.credit.card.applib.net.DyXUtilsListener;
import com.dratanor.credit.card.applib.net.DyXUtilsUtil;
import com.dratanor.credit.card.applib.recycler.refreshi.IRecyclerView;
import com.dratanor.credit.card.applib.recycler.refreshi.OnLoadMoreListener;
import com.dratanor.credit.card.applib.recycler.refreshi.OnRefreshListener;
import com.dratanor.credit.card.applib.recycler.refreshi.widget.footer.LoadMoreFooterView;
import com.dratanor.credit.card.applib.util.ToastUtils;
import com.dratanor.credit.card.applib.view.DyTitleClick;
import com.dratanor.credit.card.applib.view.DyTitleText;
import com.dratanor.credit.card.dybase.DyBaseRecyclerPager;
import com.dratanor.credit.card.encodebuy.BarcodeEncoder;
import com.dratanor.credit.card.home.adapter.ShareScAdapter;
import com.dratanor.credit.card.home.adapter.ShareScBean;
import com.dratanor.credit.card.util.OnOperateListener;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.http.RequestParams;

public class ShareScFragment extends DyBaseRecyclerPager {

    /**
     * The adapter holds listData by reference, so getNetData changes the list in place and then
     * notifies the adapter instead of passing it a new list.
     */
    private ShareScAdapter mAdapter;
    private List<ShareScBean> listData = new ArrayList<>();
    /**
     * mPageNo is the page to request next and, after each response, the page the server reports;
     * dataPage is the total page count from the last response.
     */
    private int mPageNo=1;
    private LoadMoreFooterView loadMoreFooterView;
    /**
     * Starting at 1 means load-more shows the end text until a response raises dataPage above
     * mPageNo.
     */
    private int dataPage=1;

    @Override
    protected View titleBarSet() {
        DyTitleText dyTitleText = new DyTitleText(mContext);
        dyTitleText.setTxtTitleName("朋友圈素材");
        dyTitleText.setClickTitleListener(new DyTitleClick() {
            @Override
            public void onClick(View v) {
                // Only the back button is handled; a host listener, when set, decides how to
                // close, otherwise the activity is finished directly.
                if (v.getId()==R.id.title_bar_back){
                    if (pageClickListener!=null){
                        pageClickListener.operate(0,"finish");
                    }else {
                        getActivity().finish();
                    }
                }
            }
        });
        return dyTitleText;
    }

    @Override
    protected View headView(ViewGroup parent) {
        // No header view is supplied, so null is returned.
        getArguments();
        return null;
    }

    @Override
    protected void recyclerSet(IRecyclerView mRecycler) {
        // A one-column grid lays items out as a plain vertical list.
        mRecycler.setLayoutManager(new GridLayoutManager(getActivity(),1));
        loadMoreFooterView = (LoadMoreFooterView)mRecycler.getLoadMoreFooterView();
        super.recyclerItemAnim();
        mRecycler.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh hides the footer and stops the spinner after one fixed second, whenever
                // the request finishes; resetting mPageNo to 1 makes getNetData clear listData
                // when page 1 arrives.
                loadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE);
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        ShareScFragment.this.mRecycler.setRefreshing(false);
                    }
                }, 1000);
                mPageNo=1;
                getNetData();
            }
        });

        mRecycler.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadMoreFooterView.setStatus(LoadMoreFooterView.Status.LOADING);
                // Example: after a response with now_page 1 and all_page 3, load-more requests
                // page 2, then page 3; at mPageNo 3 the test fails and the footer shows the
                // end-of-data text. The footer goes back to GONE right after the call because
                // getNetData returns before the response arrives.
                if (mPageNo<dataPage){
                    mPageNo++;
                    getNetData();
                    loadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE);
                }else{
                    loadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE);
                    loadMoreFooterView.setStatus(LoadMoreFooterView.Status.THE_END,"----"+"已加载全部数据"+"----");
                }
            }
        });
        mAdapter = new ShareScAdapter(getActivity(),listData);
        // The adapter reports taps as operate(row, action, status), with "savePic" or "saveTxt" as
        // the action and the row index in type.
        mAdapter.setAdapterListener(new OnOperateListener() {
            @Override
            public void operate(int type, String str, String statues) {
                if (TextUtils.equals("savePic",str)){
                    // The row is kept in a field because getImageCameraPermission takes no
                    // argument and is re-entered from the permission callback.
                    position=type;
                    getImageCameraPermission();
                }else if (TextUtils.equals("saveTxt",str)){
                    ClipboardManager cmb = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                    String strTxt = listData.get(type).getContent();
                    // TextUtils.isEmpty covers both null and empty content, and either falls back
                    // to the app name.
                    if (TextUtils.isEmpty(strTxt)){
                        cmb.setText(getString(R.string.app_name));
                    }else{
                        cmb.setText(strTxt);
                    }
                    Toast.makeText(mContext, "复制成功，可以发给朋友们了。", Toast.LENGTH_LONG).show();
                }
            }
        });
        super.recyclerSetAnim(mAdapter,true);
        // Load-more is enabled so the listener above can fetch later pages.
        mRecycler.setLoadMoreEnabled(true);
    }
    /**
     * Row whose images savePic writes; set by the adapter callback before the permission check.
     */
    private int position;
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Each granted branch calls getImageCameraPermission again, which then finds the
        // permission held and saves the pictures for position. The request made in this class uses
        // code 11, so the shared 10/11 branch answers it.
        switch (requestCode) {
            case 2: {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    getImageCameraPermission();
                } else {
                    Toast.makeText(mContext,"很遗憾你把相册权限禁用了", Toast.LENGTH_SHORT).show();
                }
                break;
            }
            case 10:
            case 11:
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    getImageCameraPermission();
                }else {
                    Toast.makeText(mContext,"很遗憾你把相机权限禁用了。", Toast.LENGTH_SHORT).show();
                }
                break;
            case 12:{
                // Code 12 reads two results and saves only when both are granted.
                boolean storeAccepted = grantResults[1] == PackageManager.PERMISSION_GRANTED;
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED && storeAccepted) {
                    getImageCameraPermission();
                }else {
                    Toast.makeText(mContext,"很遗憾你把相机权限禁用了。", Toast.LENGTH_SHORT).show();
                }
                break;
            }
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }
    public void getImageCameraPermission(){
        // Below API 23 runtime permissions do not exist, so the save runs at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int hasWriteExternalPermission = ContextCompat.checkSelfPermission(mContext, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (hasWriteExternalPermission != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 11);
            }else{
                savePic(position);
            }
        }else {
            savePic(position);
        }
    }
    private void savePic(int position){

        try {
            // Each image URL of the row is loaded as a bitmap by Glide and saved in its own
            // callback, so a row with three URLs yields three gallery files once all three loads
            // finish. An exception while reading the row, such as a row whose image list was never
            // set, shows the no-picture toast instead.
            for (int i=0;i<listData.get(position).getImgs().size();i++){
                String strURL = listData.get(position).getImgs().get(i);
                Glide.with(mContext).load(strURL).asBitmap().into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> arg1) {
                        // This runs after the load completes, so it uses the context kept at
                        // attach, which stays set if the fragment is detached by then.
                        saveImageToGallery(mContext, bitmap);
                    }
                });
            }
        }catch (Exception e){
            ToastUtils.showToast(mContext,"暂无图片保存");
        }

    }
    @Override
    protected void fromNetGetData() {
        // Loads only when the list is empty, so coming back to a filled page does not fetch again.
        if (listData.isEmpty()){
            mPageNo=1;
            getNetData();
        }
    }


    private String  enCodeAndSave(String str) {
        // Encodes str as a 400 by 400 QR code bitmap and saves it through saveImageToGallery,
        // returning the saved file's path.
        MultiFormatWriter writer = new MultiFormatWriter();
        Bitmap bitmap = null;
        try {
            BitMatrix matrix = writer.encode(str, BarcodeFormat.QR_CODE, 400, 400);
            BarcodeEncoder encoder = new BarcodeEncoder();
            bitmap = encoder.createBitmap(matrix);
        } catch (WriterException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        return  saveImageToGallery(getActivity(),bitmap);
    }

    //保存到本地SD卡
    public static String saveImageToGallery(Context context, Bitmap bmp) {
        // The file goes in a fixed folder at the external storage root, created if absent, and is
        // named by the current time in milliseconds followed by sc.jpg.
        String path=Environment.getExternalStorageDirectory().toString()+"/HeBeiNM/";
        File appDir = new File(Environment.getExternalStorageDirectory().toString(), "HeBeiNM");

        if (!appDir.exists()) {
            appDir.mkdir();
        }
        String fileName = System.currentTimeMillis()+"sc"+".jpg";
        String fileUrl=path+fileName;
        File file = new File(appDir, fileName);
        try {
            FileOutputStream fos = new FileOutputStream(file);
            // The bitmap is written as JPEG at quality 100; write failures are only logged, and
            // the method goes on to return the path.
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // 其次把文件插入到系统图库
        try {
            MediaStore.Images.Media.insertImage(context.getContentResolver(),
                    file.getAbsolutePath(), fileName, null);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        // 最后通知图库更新
        context.sendBroadcast(new Intent(
                Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + fileUrl)));
       // The returned path is built from the same folder and file name as the written file.
       return fileUrl;
    }
    private void getNetData(){
        // Each request posts the current mPageNo as the page parameter.
        String strUrl= "https://api.example/index.php/Api/Notice/material.html";
        RequestParams params=new RequestParams(strUrl);
        params.addParameter("page",mPageNo);
        new DyXUtilsUtil(mContext).setLog(false).requestPost(params, new DyXUtilsListener() {
            @Override
            public void onSuccess(String result,String msg) {
                // The loading view is hidden as soon as a success response arrives, even if
                // parsing then fails.
                showViewLoading(false);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    JSONObject jsonInfo = jsonObject.getJSONObject("info");
                    // optInt gives 0 for an absent field; with both fields absent both counters
                    // become 0, so mPageNo < dataPage is false and load-more stops.
                    mPageNo=jsonInfo.optInt("now_page");
                    dataPage=jsonInfo.optInt("all_page");
                    JSONArray jsonArray = jsonInfo.getJSONArray("list");
                    // Page 1 replaces the list and later pages append, so a refresh drops the old
                    // rows.
                    if (mPageNo==1){
                        listData.clear();
                    }
                    for (int i=0;i<jsonArray.length();i++){
                        ShareScBean shareScBean = new ShareScBean();
                        shareScBean.setId(jsonArray.getJSONObject(i).optString("id"));
                        shareScBean.setTitle(jsonArray.getJSONObject(i).optString("title"));
                        shareScBean.setContent(jsonArray.getJSONObject(i).optString("content"));
                        shareScBean.setTime(jsonArray.getJSONObject(i).optString("time"));
                        // A missing or non-array image field is caught for that item alone;
                        // setImgs is skipped but the item is still added.
                        try {
                            JSONArray jsonAd = jsonArray.getJSONObject(i).getJSONArray("image");
                            List<String> ls=new ArrayList<>();
                            for (int q=0;q<jsonAd.length();q++){
                                ls.add(jsonAd.optString(q));
                            }
                            shareScBean.setImgs(ls);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                        listData.add(shareScBean);
                    }
                    // One notify after the loop redraws the whole list once per response.
                    mAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onLoadState(int code, String msg) {
                // Codes above 2 count as failures: the loading view is hidden and the message is
                // shown; lower codes are ignored here.
                if (code>2){
                    showViewLoading(false);
                    ToastUtils.showToast(mContext,msg);
                }
            }
        });
    }
}
