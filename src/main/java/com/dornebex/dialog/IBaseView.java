/*
 * Operations a presenter may call on its view: getting the context, showing a toast, and showing
 * or hiding a progress dialog.
 */
package com.dornebex.dialog;

import android.content.Context;

public interface IBaseView {
	Context getViewContext();

	void showToast(String msg);

	void showProgressDialog(String msg);

	void dismissProgressDialog();
}
