/*
 * Convert listener that lets a BaseDialogView fill in its dialog content. It also has a static
 * exit flow that either shows an exit dialog or reports the exit straight to an SdkCallback.
 */
package com.dornebex.dialog;

import android.app.Activity;
import android.content.Context;

import com.dornebex.exitdialog.ExitCancelListener;
import com.dornebex.exitdialog.ExitConfirmListener;
import com.dornebex.exitdialog.ExitGameDialog;
import com.dornebex.sdk.callback.ExitCallback;
import com.dornebex.util.AppConfig;
import com.dornebex.util.widget.SdkDialog;
import com.third.base.SdkCallback;

public class ExitDialogHelper implements SdkDialog.OnConvertListener {

    private BaseDialogView view;

    ExitDialogHelper(BaseDialogView view) {
        this.view = view;
    }

    /**
     * Leaves view null, so onConvert would throw NullPointerException. Only the package-private
     * constructor gives a working listener.
     */
    public ExitDialogHelper() {

    }

    @Override
    public final void onConvert(Context context, SdkDialog dialog) {
        view.initDialogContent(dialog);
    }


    public static void exitGame(Activity actity, ExitCallback exitGameCallBack, SdkCallback sdkCallback) {
        // When useSdkExit is false, the dialog's confirm button runs exitGameCallBack. Otherwise
        // no dialog appears, and sdkCallback is told true and "exitGame" at once.
        if (!AppConfig.useSdkExit) {
            ExitGameDialog.Builder builder = new ExitGameDialog.Builder(actity);
            builder.setPositiveButton(new ExitConfirmListener(exitGameCallBack));
            builder.setnegativeButton(new ExitCancelListener());
            builder.Create().show();
        } else {
            sdkCallback.onExiGameCallback(true, "exitGame");
        }
    }
}
