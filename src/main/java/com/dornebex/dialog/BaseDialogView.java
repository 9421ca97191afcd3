/*
 * Abstract base for SDK dialogs that pair a view with a presenter. Each constructor pushes the
 * instance onto the DialogViewManager stack, builds the SdkDialog, creates and attaches the
 * presenter, and then shows the dialog. The SdkDialog fills its content by calling back through a
 * convert listener into initDialogContent. Dismissing pops the instance from the stack again. A
 * separate reusable progress Dialog, owned by this view, serves the loading calls.
 */
package com.dornebex.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.TextView;
import android.widget.Toast;

import com.dornebex.dialogmanager.DialogViewManager;
import com.dornebex.util.ResourceUtil;
import com.dornebex.util.widget.SdkDialog;

public abstract class BaseDialogView<V extends IBaseView, T extends BasePresenter<V>> implements IDialogView {

    /**
     * Set by createPresenter during construction. It may be null, and then no view is attached.
     */
    protected T presenter;
    private Context mContext;
    private SdkDialog dialogWidget;
    private Dialog progressDialog;

    protected abstract void initDialogContent(SdkDialog dialog);

    protected abstract int getDialogLayout();

    protected abstract T createPresenter();

    /**
     * createPresenter and getDialogLayout run inside this constructor, before a subclass's own
     * field initializers and constructor body. Overrides must not depend on subclass fields set
     * there.
     */
    public BaseDialogView(Context context) {
        super();
        this.mContext = context;
        DialogViewManager.getInstance().pushOneDialogView(this);
        DialogLogger.i("LocalClassName:" + getClass().getName());
        dialogWidget = new SdkDialog(context);
        presenter = createPresenter();
        if (presenter != null) {
            presenter.attachView((V) BaseDialogView.this);
        }
        showDiglogView();
    }

    public void showDiglogView() {
        // ExitDialogHelper(this) acts as the convert listener. It forwards to initDialogContent so
        // the subclass can bind the views of the inflated layout.
        dialogWidget.showDialogView(mContext, getDialogLayout(), new ExitDialogHelper(this));
    }

    public void setCancelable(boolean cancelable) {
        if (dialogWidget != null) {
            dialogWidget.setCancelable(cancelable);
        }
    }

    public void setCanceledOnTouchOutside(boolean cancel) {
        if (dialogWidget != null) {
            dialogWidget.setCanceledOnTouchOutside(cancel);
        }
    }

    /**
     * Follows the same sequence as the one-argument constructor, but the SdkDialog is built with
     * the given style resource.
     */
    public BaseDialogView(Context context, int styleRes) {
        super();
        this.mContext = context;
        DialogViewManager.getInstance().pushOneDialogView(this);
        DialogLogger.i("LocalClassName:" + getClass().getName());
        dialogWidget = new SdkDialog(context, styleRes);
        presenter = createPresenter();
        if (presenter != null) {
            presenter.attachView((V) BaseDialogView.this);
        }
        showDiglogView();
    }


    /**
     * Dismisses the dialog and removes this view from the manager's stack.
     */
    public void dismissDiglogView() {
        DialogViewManager.getInstance().popOneDialogView(this);
        dialogWidget.dismissDialogView();
    }

    /**
     * Does the same as dismissDiglogView: pops this view from the manager, then dismisses the
     * SdkDialog.
     */
    public void hideDiglogView() {
        DialogViewManager.getInstance().popOneDialogView(this);
        dialogWidget.dismissDialogView();
    }

    public Dialog setDiglogView() {
        // Uses DialogLogger(this) as the convert listener, which also forwards to
        // initDialogContent. Returns whatever Dialog SdkDialog.setDialogView builds.
        return dialogWidget.setDialogView(mContext, getDialogLayout(), new DialogLogger(this));
    }


    public void setOnKeyListener(DialogInterface.OnKeyListener onKeyListener) {
        if (dialogWidget != null) {
            dialogWidget.setOnKeyListener(onKeyListener);
        }
    }

    public Dialog getDialogView() {
        return dialogWidget;
    }


    @Override
    public Context getViewContext() {
        return mContext;
    }

    @Override
    public void showToast(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void showToastRes(String msgRes) {
        // msgRes is a string resource name, not display text. It is resolved through
        // ResourceUtil.getStringId against mContext, so "shsdk_loading" shows the text of that
        // resource.
        if (!TextUtils.isEmpty(msgRes)) {
            Toast.makeText(mContext, mContext.getString(ResourceUtil.getStringId(mContext, msgRes)), Toast.LENGTH_SHORT).show();
        }
    }

    public void showLoadingView() {

    }

    public void showErrorView() {

    }

    @Override
    public void dismissProgressDialog() {
        // Does nothing when no progress dialog was ever created or when it is already hidden.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * The loading dialog is built only once; each call sets its text and shows it again.
     */
    @Override
    public void showProgressDialog() {
        // A dialog that is already showing is dismissed first, so the show() below starts it
        // afresh with the new text.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        if (progressDialog == null) {
            progressDialog = new Dialog(mContext, ResourceUtil.getStyleId(mContext, "sh_progress_dialog"));
            progressDialog.setContentView(ResourceUtil.getLayoutId(mContext, "sh_dialog_progress"));
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
        TextView tvLoadingMsg = (TextView) progressDialog.findViewById(ResourceUtil.getId(mContext, "id_tv_loadingmsg"));
        tvLoadingMsg.setText(ResourceUtil.getStringId(mContext, "shsdk_loading"));

        // mContext must be an Activity, or this cast throws ClassCastException. Showing is skipped
        // while that Activity is finishing.
        Activity _activity = (Activity) mContext;
        if (!_activity.isFinishing()) {
            progressDialog.show();
        }
    }

    @Override
    public void showProgressDialog(String msg) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        if (progressDialog == null) {
            progressDialog = new Dialog(mContext, ResourceUtil.getStyleId(mContext, "sh_progress_dialog"));
            progressDialog.setContentView(ResourceUtil.getLayoutId(mContext, "sh_dialog_progress"));
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
        TextView tvLoadingMsg = (TextView) progressDialog.findViewById(ResourceUtil.getId(mContext, "id_tv_loadingmsg"));
        // Same flow as the no-argument form, except the label shows msg as given instead of the
        // shsdk_loading resource.
        tvLoadingMsg.setText(msg);

        Activity _activity = (Activity) mContext;
        if (!_activity.isFinishing()) {
            progressDialog.show();
        }
    }
}
