package com.dornebex.forcedUpdate;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.dornebex.dialogmanager.DialogViewManager;
import com.dornebex.util.DbHelper;
import com.dornebex.util.ResourceUtil;

public final class WarnDialog extends Dialog {
	public WarnDialog(Context paramContext, int theme) {
		super(paramContext, theme);
	}

	public final void dialogDismiss() {
		dismiss();
	}

	public static class WarnDialogBuilder {
		private Context context;
		private String leftText;
		private String message;
		private TextView messageView;
		DialogInterface.OnClickListener negativeListener;
		DialogInterface.OnClickListener positiveListener;
		private String rightText;
		private Button cancelButton;
		private Button confirmButton;

		public WarnDialogBuilder() {
		}

		public WarnDialogBuilder(Context paramContext) {
			this.context = paramContext;
		}

		/**
		 * 转义SQL字符串中的单引号，null按"null"处理
		 */
		private static String escape(String value) {
			return String.valueOf(value).replace("'", "''");
		}

		private static void replaceUser(DbHelper dbHelper, String name, String pwd, String time,
				String realName, long loginCount, String resTime) {
			String deleteSql = "delete from user where name = '" + escape(name) + "'";
			String insertSql = "insert into user(name,pwd,time,realname,logincount,restime) values('"
					+ escape(name) + "','" + escape(pwd) + "','" + escape(time) + "','"
					+ escape(realName) + "'," + loginCount + ",'" + escape(resTime) + "')";
			dbHelper.excuteSql(deleteSql);
			dbHelper.excuteSql(insertSql);
		}

		public static void openCertificationTip(Context paramContext, String name, String uid,
				String pwd, String time) {
			DbHelper dbHelper = new DbHelper(paramContext);
			SQLiteDatabase db = dbHelper.getReadableDatabase();
			String realName = "";
			String sql = "select realname from user where uid='" + escape(uid) + "'";
			try {
				Cursor localCursor2 = db.rawQuery(sql, null);
				while (localCursor2.moveToNext())
					realName = localCursor2.getString(0);
				localCursor2.close();
			} catch (Exception localException) {
				localException.printStackTrace();
				realName = "0";
			}
			if (realName == null)
				realName = "0";
			int i = 0;
			long lastOpenTime;
			if (!uid.equals("")) {
				boolean fieldExists = dbHelper.isFieldExist("user", "lastOpenCertificationTimestamp");
				lastOpenTime = 0L;
				if (!fieldExists) {
					dbHelper.addColumn("lastOpenCertificationTimestamp", "user");
				} else {
					String selectSql = String.format("select lastOpenCertificationTimestamp from user where uid='%s'",
							escape(uid));
					lastOpenTime = dbHelper.getLongData(selectSql);
				}
			} else {
				lastOpenTime = 0L;
			}
			long now = System.currentTimeMillis() / 1000;
			if (lastOpenTime == 0) {
				if (!uid.equals("")) {
					String replaceSql = String.format(
							"replace into user(uid, lastOpenCertificationTimestamp) values('%s', %s)", escape(uid),
							now + "");
					dbHelper.excuteSql(replaceSql);
				}
				i = 1;
			}
			if (((realName == null) || (realName.equals("0")) || (realName.equals(""))) && (i != 0))
				DialogViewManager.getInstance().startDialogView(paramContext,
						com.dornebex.certification.CertificationView.class);
			selectData(paramContext, name, pwd, time, realName);
		}

		public static void selectData(Context paramContext, String name, String pwd,
				String time, String realName) {
			DbHelper dbHelper = new DbHelper(paramContext);
			dbHelper.getReadableDatabase();
			if (!dbHelper.isFieldExist("user", "logincount")) {
				dbHelper.addColumn("logincount", "user");
				dbHelper.execSql("update user set logincount = 1 where name = ?", new Object[] { name });
			}
			long loginCount = dbHelper.getLongData("select logincount from user where name='" + escape(name) + "'");
			String resTime;
			if (!dbHelper.isFieldExist("user", "restime"))
				dbHelper.addColumn("restime", "user");
			if (loginCount == 0L) {
				resTime = System.currentTimeMillis() / 1000 + "";
				dbHelper.excuteSql("UPDATE  user SET restime =" + resTime + " WHERE name = '" + escape(name) + "'");
			} else {
				if (loginCount == -1) {
					replaceUser(dbHelper, name, pwd, time, realName, -1L, "0");
					return;
				}
				resTime = dbHelper.getStringData("select restime from user where name='" + escape(name) + "'");
			}
			long newCount = loginCount + 1L;

			dbHelper.excuteSql("UPDATE user SET logincount = " + newCount + " WHERE name = '" + escape(name) + "'");
			replaceUser(dbHelper, name, pwd, time, realName, newCount, resTime);
		}

		public final WarnDialog Create() {
			Context localContext = this.context;
			LayoutInflater localLayoutInflater = (LayoutInflater) localContext.getSystemService("layout_inflater");
			WarnDialog localWarnDialog = new WarnDialog(localContext,
					ResourceUtil.getStyleId(localContext, "sh_dialog"));
			localWarnDialog.addContentView(
					localLayoutInflater.inflate(ResourceUtil.getLayoutId(localContext, "sh_update_warn_dialog"), null),
					new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			localWarnDialog.setCancelable(false);
			localWarnDialog.setCanceledOnTouchOutside(false);
			DownloadTask.isShowLogo(localWarnDialog, localContext);
			this.confirmButton = ((Button) localWarnDialog
					.findViewById(ResourceUtil.getId(localContext, "sh_find_pwd_confirm_btn")));
			this.cancelButton = ((Button) localWarnDialog
					.findViewById(ResourceUtil.getId(localContext, "sh_find_pwd_cancel_btn")));
			this.messageView = ((TextView) localWarnDialog
					.findViewById(ResourceUtil.getId(localContext, "sh_tv_tip")));
			this.messageView.setText(this.message);
			this.cancelButton.setText(this.rightText);
			this.confirmButton.setText(this.leftText);
			if (this.confirmButton != null)
				this.confirmButton.setOnClickListener(new ConfirmClickListener(this, localWarnDialog));
			if (this.cancelButton != null) {
				this.cancelButton.setOnClickListener(new CancelClickListener(this, localWarnDialog));
			}
			return localWarnDialog;
		}

		public final WarnDialogBuilder setLeftText(String text) {
			this.leftText = text;
			return this;
		}

		public final WarnDialogBuilder setMessage(String paramString) {
			this.message = paramString;
			return this;
		}

		public final WarnDialogBuilder setPositiveButton(DialogInterface.OnClickListener listener) {
			this.positiveListener = listener;
			return this;
		}

		public final WarnDialogBuilder setRightText(String paramString) {
			this.rightText = paramString;
			return this;
		}

		public final WarnDialogBuilder setnegativeButton(DialogInterface.OnClickListener paramOnClickListener) {
			this.negativeListener = paramOnClickListener;
			return this;
		}
	}
}
