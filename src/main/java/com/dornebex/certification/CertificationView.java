/*
 * Dialog view for real-name certification. initDialogContent finds the two inputs and wires the
 * submit and close buttons. createPresenter supplies the CertificationPresenter that runs the
 * checks and the request, and getDialogLayout names the layout the base class uses.
 */
package com.dornebex.certification;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.dornebex.dialog.BaseDialogView;
import com.dornebex.util.ResourceUtil;
import com.dornebex.util.widget.SdkDialog;

/**
 * 实名认证框（布局 sh_certification_dialog）：姓名与身份证号交给服务器，回答以提示显示。
 */
public class CertificationView extends BaseDialogView<CertificationView, CertificationPresenter> {

	private EditText nameInput;
	private EditText idInput;

	public CertificationView(Context context) {
		super(context);
	}

	@Override
	protected void initDialogContent(final SdkDialog dialog) {
		Context context = getViewContext();
		nameInput = (EditText) dialog.findViewById(ResourceUtil.getId(context, "et_name_input"));
		idInput = (EditText) dialog.findViewById(ResourceUtil.getId(context, "et_id_input"));
		dialog.findViewById(ResourceUtil.getId(context, "bt_cer")).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both values are trimmed, so input made only of spaces reaches the presenter as
				// empty and is rejected there.
				presenter.certify(nameInput.getText().toString().trim(), idInput.getText().toString().trim());
			}
		});
		dialog.findViewById(ResourceUtil.getId(context, "iv_close")).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Closes the dialog without sending anything.
				dismissDiglogView();
			}
		});
	}

	@Override
	protected int getDialogLayout() {
		return ResourceUtil.getLayoutId(getViewContext(), "sh_certification_dialog");
	}

	@Override
	protected CertificationPresenter createPresenter() {
		return new CertificationPresenter();
	}
}
