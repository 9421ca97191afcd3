/*
 * Adds a toast chosen by string resource name and a progress dialog with no text.
 */
package com.dornebex.dialog;

public interface IDialogView extends IBaseView {
	void showToastRes(String msgRes);

	void showProgressDialog();
}
