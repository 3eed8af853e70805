/*
 * Wraps xUtils HTTP calls. Each request method stores the caller's listener, checks network
 * availability and builds RequestParams from a map. It then sends the request through x.http()
 * with one shared callback. That callback reports progress through onLoadState codes: 1 start, 2
 * success or end, 3 cancel, 4 failure and 5 a server-reported error. It passes the raw body to
 * onSuccess only when the JSON "status" contains "9999". The listener is a single field, so a
 * later request on the same instance replaces the listener that a pending response will reach.
 */
package com.dratanor.credit.card.applib.net;

import android.content.Context;
import android.util.Log;

import com.dratanor.credit.card.applib.util.NetStateUtils;
import com.dratanor.credit.card.dybase.widget.DyLoadingDialog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 网络框架xUtils 进行二次封装
 */
public class DyXUtilsUtil {
    /**
     * Overwritten by every getInstance call, so it only holds the most recently created instance.
     */
    private static DyXUtilsUtil dyXUtilsUtil;

    /**
     * Controls whether responses, errors and cancels are logged under the tag "XUtils".
     */
    private boolean isLog;
    private DyXUtilsListener reListener;
    private Context mContext;

    /**
     * 加载的DialogLoading
     */
    private DyLoadingDialog loadingDialog;

    /**
     * getInstance
     *
     * @return DyXUtilsUtil
     */
    public static DyXUtilsUtil getInstance(Context contex) {
        // Builds a new instance on each call, so separate callers do not share a listener.
        dyXUtilsUtil = new DyXUtilsUtil(contex);
        return dyXUtilsUtil;
    }

    /**
     * 自定义实例化
     *
     * @param contex
     */
    public DyXUtilsUtil(Context contex) {
        this.mContext = contex;
    }

    /**
     * Returns this so calls can chain, for example getInstance(ctx).setLog(true).requestGet(...).
     */
    public DyXUtilsUtil setLog(boolean log) {
        isLog = log;
        return this;
    }


    /**
     * 回调
     */
    private Callback.CommonCallback<String> XUtilsListener = new Callback.CommonCallback<String>() {

        @Override
        public void onSuccess(String s) {
            // Hides the dialog and reports code 2 before parsing; xUtils then calls onFinished, so
            // the listener sees code 2 again with "end".
            showLoadingDialog(false);
            if (isLog) {
                Log.i("XUtils", "response://" + s);
            }
            if (null != reListener) {
                reListener.onLoadState(2, "success");
            }
            try {
                JSONObject jsonObject = new JSONObject(s);
                // A match on a substring, so any status containing "9999" passes. Another status,
                // such as "1000" with message "x", gives onLoadState(5, "x"). A missing key or a
                // non-JSON body throws and becomes code 4.
                if (jsonObject.getString("status").contains("9999")) {
                    if (null != reListener) {
                        reListener.onSuccess(s, "");
                    }
                } else {
                    if (null != reListener) {
                        reListener.onLoadState(5,
                                jsonObject.getString("message"));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (null != reListener) {
                    reListener.onLoadState(4, "故障请求失败！");
                }
            }
        }

        @Override
        public void onError(Throwable throwable, boolean b) {
            // Every transport error maps to code 4 with the same fixed text, whatever the
            // throwable's type.
            showLoadingDialog(false);
            if (isLog) {
                Log.i("XUtils", "错误=://" + throwable.getMessage());
            }
            if (null != reListener) {
                reListener.onLoadState(4, "请求失败，网络连接故障！！");
            }
        }

        @Override
        public void onCancelled(CancelledException e) {
            // Cancellation reports code 3; onFinished still follows.
            showLoadingDialog(false);
            if (isLog) {
                Log.i("XUtils", "取消=://" + e.getMessage());
            }
            if (null != reListener) {
                reListener.onLoadState(3, "cancel:");
            }
        }

        @Override
        public void onFinished() {
            // Called after success, error or cancel, so the dialog is hidden on every path.
            showLoadingDialog(false);
            if (null != reListener) {
                reListener.onLoadState(2, "end");
            }
        }
    };

    /**
     * Steps run in this order: store the listener, check the network, build the params, show the
     * dialog, then post. An early return skips the dialog and the request.
     */
    public void requestPost(String url, Map<String, Object> map, DyXUtilsListener reListener) {
        this.reListener = reListener;
        if (!NetStateUtils.isAvailable(mContext)) {
            this.reListener.onLoadState(4, "请检查网络连接");
            return;
        }
        //请求参数错误
        RequestParams entity = getParamX(map, url);
        // entity is null only when getParamX caught an exception, such as from a null map.
        if ((entity == null) && (null != this.reListener)) {
            this.reListener.onLoadState(4, "请求参数错误！");
            return;
        }
        setRequestResultListen(reListener);
        showLoadingDialog(true);
        // 执行请求
        x.http().post(entity, XUtilsListener);
    }


    /**
     * Takes prebuilt params and reports code 1 "start" before posting; unlike the map-based
     * methods, it does not call showLoadingDialog.
     */
    public void requestPost(RequestParams entity, DyXUtilsListener reListener) {
        this.reListener = reListener;
        if (!NetStateUtils.isAvailable(mContext)) {
            this.reListener.onLoadState(4, "请检查网络连接");
            return;
        }
        //请求参数错误
        if ((entity == null) && (null != this.reListener)) {
            this.reListener.onLoadState(4, "请求参数错误！");
            return;
        }
        if (null != this.reListener) {
            reListener.onLoadState(1, "start");
        }
        // 执行请求
        x.http().post(entity, XUtilsListener);
    }


    /**
     * 网络请求
     *
     * @param url     加载的URL
     * @param method  POST或者是get请求
     * @param map     请求的参数
     * @param reListener 监听接口
     */
    public void request(String url, HttpMethod method, Map<String, Object> map, DyXUtilsListener reListener) {
        // With a null context it returns without any listener callback; the method argument
        // chooses GET, POST or another xUtils verb.
        if (mContext == null) {
            return;
        }
        this.reListener = reListener;
        if (!NetStateUtils.isAvailable(mContext)) {
            this.reListener.onLoadState(4, "请检查网络连接");
            return;
        }
        //请求参数错误
        RequestParams entity = getParamX(map, url);
        if ((entity == null) && (null != this.reListener)) {
            this.reListener.onLoadState(4, "请求参数错误！");
            return;
        }
        setRequestResultListen(reListener);
        showLoadingDialog(true);
        // 执行请求
        x.http().request(method, entity, XUtilsListener);

    }


    /**
     * Same flow as the map-based requestPost, but sends a GET through x.http().get.
     */
    public void requestGet(String url, Map<String, Object> map, DyXUtilsListener reListener) {
        this.reListener = reListener;
        if (!NetStateUtils.isAvailable(mContext)) {
            this.reListener.onLoadState(4, "请检查网络连接");
            return;
        }
        //请求参数错误
        RequestParams entity = getParamX(map, url);
        if ((entity == null) && (null != this.reListener)) {
            this.reListener.onLoadState(4, "请求参数错误！");
            return;
        }
        setRequestResultListen(reListener);
        showLoadingDialog(true);
        // 执行请求
        x.http().get(entity, XUtilsListener);
    }


    /**
     * 加载框的显示处理，默认不处理
     */
    protected void showLoadingDialog(boolean isShowDialog) {
    }

    /**
     * 组装请求参数，失败时返回null
     *
     * @return
     */
    private RequestParams getParamX(Map<String, Object> map, String url) {
        // Adds each map entry as a request parameter; any exception, including a null map, makes
        // the method return null.
        try {
            RequestParams entity = new RequestParams(url);
            for (String key : map.keySet()) {
                entity.addParameter(key, map.get(key));
            }
            return entity;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 将Map 转Json字符串
     *
     * @param map
     * @return
     */
    private String convertMap2JsonStr(HashMap<String, Object> map) {
        // A key whose put throws is printed and skipped; an empty map yields "{}".
        JSONObject jsonObject = new JSONObject();
        for (String key : map.keySet()) {//解析到JsonObject中
            try {
                jsonObject.put(key, map.get(key));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return jsonObject.toString();
    }

    /**
     * 当前的监听
     *
     * @return DyXUtilsListener 返回的结果
     */
    public DyXUtilsListener getRequestResult() {
        return reListener;
    }

    /**
     * 设置监听事件
     *
     * @param reListener DyXUtilsListener 监听接口
     */
    public void setRequestResultListen(DyXUtilsListener reListener) {
        // Replaces the listener used by the shared callback, so a response that arrives afterwards
        // goes to the new listener.
        this.reListener = reListener;
    }
}
