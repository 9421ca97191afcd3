/*
 * Builds the bind-tip dialog from layout and style resources and offers a helper that copies one
 * asset to a file path. Create keeps the dialog and its confirm button in static fields of
 * BindTipDialogView, so dialogDismiss acts on whichever dialog was created last. The positive
 * listener set through setPositiveButton is kept on this object, which Create hands to the confirm
 * button's BindConfirmListener.
 */
package com.dornebex.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.AssetManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dornebex.forcedUpdate.DownloadTask;
import com.dornebex.usercenter.BindConfirmListener;
import com.dornebex.usercenter.BindTipDialogView;
import com.dornebex.util.ResourceUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class BindTipDialog {

	private Context context;
	public DialogInterface.OnClickListener positiveClickListener;

	public BindTipDialog(){
	}

	public BindTipDialog(Context context) {
		this.context = context;
	}

	/**
	 * Static access to the listener stored by setPositiveButton; returns null if none was set.
	 */
	public static DialogInterface.OnClickListener getPositiveClickListener(BindTipDialog dialog) {
		return dialog.positiveClickListener;
	}

	/**
	 * Opens a single asset, creates the parent folders of the target and streams the bytes across
	 * in 8 KB chunks; returns true only if every step finished without an IOException.
	 */
	public static boolean copyAssetDirToFiles(Context context, String dirAssertName, String toAbsolutePath) {
		boolean isCopy = false;
		AssetManager assetManager = context.getAssets();
		try (InputStream is = assetManager.open(dirAssertName)) {
			// The parent path is rebuilt from all segments but the last: "/a/b/c.txt" splits into
			// "", "a", "b", "c.txt" and yields "/a/b/".
			String[] assertPaths = toAbsolutePath.split("/");
			//抽离除文件名后的路径
			String finalPath = "";
			for(int i=0;i<assertPaths.length-1;i++){
				finalPath = finalPath+assertPaths[i]+"/";
			}
			//判断路径是否存在，不存在就创建
			File chechFile = new File(finalPath);
			if(!chechFile.exists()){
				chechFile.mkdirs();
			}
			//将assert文件写到指定路径
			File file = new File(toAbsolutePath);
			file.createNewFile();
			try (FileOutputStream fos = new FileOutputStream(file)) {
				byte[] buffer = new byte[8192];
				for (int n; (n = is.read(buffer)) > 0;) {
					fos.write(buffer, 0, n);
				}
			}
			isCopy = true;
		} catch (IOException e) {
			e.printStackTrace();
		}
		return isCopy;
	}

	/**
	 * Needs the context constructor; with the no-argument one the context is null and this call
	 * throws.
	 */
	public BindTipDialogView Create() {
		// instantiate the dialog with the custom Theme
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		BindTipDialogView.dialog = new BindTipDialogView(context,
				ResourceUtil.getStyleId(context, "sh_dialog"));
		View layout = inflater.inflate(ResourceUtil.getLayoutId(context, "sh_bind_tip_dialog"), null);
		BindTipDialogView.dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		BindTipDialogView.confirmButton = (TextView) layout.findViewById(ResourceUtil.getId(
				context, "bind_confirm_btn"));

		DownloadTask.isShowLogo(BindTipDialogView.dialog,context);

		// set the confirm button
		if (BindTipDialogView.confirmButton != null) {
			BindTipDialogView.confirmButton.setOnClickListener(new BindConfirmListener(this));
		}
		return BindTipDialogView.dialog;
	}


	// 关闭窗体
	public void dialogDismiss() {
		BindTipDialogView.dialog.dismiss();
	}

	public BindTipDialog setPositiveButton(
			DialogInterface.OnClickListener listener) {
		this.positiveClickListener = listener;
		return this;
	}
}
