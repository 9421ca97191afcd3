/*
 * Validates the name and ID number from CertificationView and sends them, with the logged-in uid,
 * as a form request. On the reply it shows the message; on success it also stores the name locally
 * and closes the dialog. realName carries the submitted name from certify to onRequestResult.
 */
package com.dornebex.certification;

import android.content.Context;
import android.text.TextUtils;

import com.dornebex.dialog.BasePresenter;
import com.dornebex.http.AsyncHttpRequest;
import com.dornebex.sdk.SdkCore;
import com.dornebex.util.DbHelper;
import com.dornebex.util.ResourceUtil;

/**
 * 提交实名认证（user/certification）；成功时把姓名记到本地 user 表。
 */
public class CertificationPresenter extends BasePresenter<CertificationView> {

	private String realName;

	void certify(String name, String idCard) {
		// Without an attached view, nothing is checked or sent.
		CertificationView view = getView();
		if (view == null) {
			return;
		}
		if (TextUtils.isEmpty(name)) {
			view.showToastRes("sh_input_realname");
			return;
		}
		if (TextUtils.isEmpty(idCard)) {
			view.showToastRes("sh_input_id");
			return;
		}
		// Saved before sending, because the reply callback receives only the status and message,
		// not the name.
		realName = name;
		AsyncHttpRequest request = new AsyncHttpRequest("certification", "user/certification");
		request.addRequestFormParam("uid", SdkCore.getInstance().getLoginUid());
		request.addRequestFormParam("realname", name);
		request.addRequestFormParam("idcard", idCard);
		Context context = view.getViewContext();
		submitRequest(request, context.getString(ResourceUtil.getStringId(context, "sh_id_certification_ing")));
	}

	@Override
	public void onRequestResult(String requestId, int status, String msg) {
		CertificationView view = getView();
		// Status -101 ends handling with no toast. Status 0 is success, and any other status only
		// shows msg.
		if (view == null || status == -101) {
			return;
		}
		view.showToast(msg);
		if (status == 0) {
			String uid = SdkCore.getInstance().getLoginUid();
			// With no logged-in uid the local update is skipped, but the dialog still closes.
			if (uid != null) {
				new DbHelper(view.getViewContext()).execSql("update user set realname = ? where uid = ?",
						new Object[] { realName, uid });
			}
			view.dismissDiglogView();
		}
	}
}
