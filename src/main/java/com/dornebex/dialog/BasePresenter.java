/*
 * Presenter base that holds its view weakly and sends HTTP requests on its behalf. submitRequest
 * adds shared form parameters, sets the base URL, optionally shows the view's progress dialog, and
 * hands the request to HttpManager. The RequestCallback it passes reports the outcome through
 * onRequestResult, which subclasses override. The presenter also keeps its own loading Dialog,
 * separate from the view's, and a static game-configuration check.
 */
package com.dornebex.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.dornebex.http.AsyncHttpRequest;
import com.dornebex.http.HttpManager;
import com.dornebex.util.AppConfig;
import com.dornebex.util.ResourceUtil;
import com.dornebex.util.ToastUtil;
import com.dornebex.util.Utils;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

public class BasePresenter<V extends IBaseView> {

    /**
     * A weak reference, so a presenter kept alive by a pending request does not keep the view from
     * being collected. getView then yields null, which callers test for.
     */
    private Reference<V> viewRef;
    private Dialog progressDialog;

    /**
     * RequestCallback calls this with the request id and either the server's ret and msg, or -101
     * and the raw error response. It is empty here.
     */
    public void onRequestResult(String requestId, int status, String msg) {

    }

    public void attachView(V view) {
        viewRef = new WeakReference<>(view);
        DialogLogger.i(getClass().toString());
    }

    public V getView() {
        return viewRef != null ? viewRef.get() : null;
    }

    public void detachView() {
        if (viewRef != null) {
            viewRef.clear();
            viewRef = null;
        }
    }

    /**
     * A null request is ignored. Each shared parameter is added only when its AppConfig value is
     * non-empty. The progress dialog is shown only for a non-empty msg and a live view, and
     * RequestCallback applies the same msg test before dismissing it.
     */
    protected final void submitRequest(AsyncHttpRequest request, String msg) {
        if (request != null) {
            if (!TextUtils.isEmpty(AppConfig.packageCode)) {
                request.addRequestFormParam("package_code", AppConfig.packageCode);
            }
            if (!TextUtils.isEmpty(AppConfig.sdkVersion)) {
                request.addRequestFormParam("sdk_ver", AppConfig.sdkVersion);
            }
            if (!TextUtils.isEmpty(AppConfig.model)) {
                request.addRequestFormParam("model", AppConfig.model);
            }
            request.setBaseUrl("https://sdk-api.example/");
            if (!TextUtils.isEmpty(msg) && getView() != null) {
                getView().showProgressDialog(msg);
            }
            HttpManager.getInstance().commitRequestTask(request, new RequestCallback(this, msg, request));
        }
    }

    public void showProgressDialog(Context mContext, String msg) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // Built only once; each call sets its text and shows it again.
        if (progressDialog == null) {
            progressDialog = new Dialog(mContext, ResourceUtil.getStyleId(mContext, "sh_progress_dialog"));
            progressDialog.setContentView(ResourceUtil.getLayoutId(mContext, "sh_dialog_progress"));
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
        TextView tvLoadingMsg = (TextView) progressDialog.findViewById(ResourceUtil.getId(mContext, "id_tv_loadingmsg"));
        tvLoadingMsg.setText(msg);
        // Unlike the view's version, this shows the dialog without checking whether an Activity is
        // finishing.
        progressDialog.show();
    }

    public void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * 检查游戏是否读取相关信息
     *
     * @return false 则读取失败
     */
    protected static boolean isConfigValid(Context context) {
        // AppConfig values come first. Only when gameCode is empty are both codes read, from the
        // "921sdk.cnf" parameter file and from the channel_id meta-data. Only the game code
        // decides the result: if it is empty, a toast is shown and false is returned.
        String game_code = AppConfig.gameCode;
        String channel_code = AppConfig.channelCode;
        if (TextUtils.isEmpty(game_code)) {
            game_code = Utils.getParamCnfValuebyKey(context, "921sdk.cnf", "GAME_ID");
            channel_code = Utils.GetApplicationMetaData(context, "channel_id");
        }
        DialogLogger.i("pay---------game_code-" + game_code + "-channel_code-" + channel_code + "-ifa-" + AppConfig.ifa + "-sys_ver-" + AppConfig.version);
        if (TextUtils.isEmpty(game_code)) {
            ToastUtil.show(context, context.getString(ResourceUtil.getStringId(context, "sh_unconfig_params_tip")));
            return false;
        }
        return true;
    }
}
