/*
 * Builds the two-button prompt used for the update and signature-error questions. The setters
 * store texts and listeners, and Create inflates the layout, hides the logo according to
 * AppConfig, and wires both buttons with handlers that hold the builder and the dialog. The
 * builder also has static helpers on the local user table: openCertificationTip decides whether a
 * uid's first open shows the real-name certification view and then calls selectData, which keeps a
 * per-name login count and first-login time.
 */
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
	public WarnDialog(Context context, int theme) {
		super(context, theme);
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

		public WarnDialogBuilder(Context context) {
			this.context = context;
		}

		/**
		 * 转义SQL字符串中的单引号，null按"null"处理
		 */
		private static String escape(String value) {
			// String.valueOf turns null into the text "null", and each single quote is doubled, so
			// it's becomes it''s and stays inside the quoted literal.
			return String.valueOf(value).replace("'", "''");
		}

		private static void replaceUser(DbHelper dbHelper, String name, String pwd, String time,
				String realName, long loginCount, String resTime) {
			// Deleting first keeps one row per name. The reinserted row carries only these six
			// columns, so other columns of the deleted row are not copied.
			String deleteSql = "delete from user where name = '" + escape(name) + "'";
			String insertSql = "insert into user(name,pwd,time,realname,logincount,restime) values('"
					+ escape(name) + "','" + escape(pwd) + "','" + escape(time) + "','"
					+ escape(realName) + "'," + loginCount + ",'" + escape(resTime) + "')";
			dbHelper.excuteSql(deleteSql);
			dbHelper.excuteSql(insertSql);
		}

		public static void openCertificationTip(Context context, String name, String uid,
				String pwd, String time) {
			DbHelper dbHelper = new DbHelper(context);
			SQLiteDatabase db = dbHelper.getReadableDatabase();
			String realName = "";
			String sql = "select realname from user where uid='" + escape(uid) + "'";
			try {
				// If several rows match, the last row's realname wins; a query error or a null
				// value is treated as "0".
				Cursor cursor = db.rawQuery(sql, null);
				while (cursor.moveToNext())
					realName = cursor.getString(0);
				cursor.close();
			} catch (Exception e) {
				e.printStackTrace();
				realName = "0";
			}
			if (realName == null)
				realName = "0";
			int firstOpen = 0;
			long lastOpenTime;
			// uid must not be null. For a non-empty uid the timestamp column is added when it is
			// absent, which leaves lastOpenTime at 0, the same as a uid never recorded. An empty
			// uid always counts as a first open and stores nothing.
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
			// Seconds since the epoch, the same unit as restime.
			long now = System.currentTimeMillis() / 1000;
			if (lastOpenTime == 0) {
				if (!uid.equals("")) {
					String replaceSql = String.format(
							"replace into user(uid, lastOpenCertificationTimestamp) values('%s', %s)", escape(uid),
							now + "");
					dbHelper.excuteSql(replaceSql);
				}
				firstOpen = 1;
			}
			// The certification view opens only on a first open with no known real name, meaning
			// realname is empty or "0".
			if (((realName == null) || (realName.equals("0")) || (realName.equals(""))) && (firstOpen != 0))
				DialogViewManager.getInstance().startDialogView(context,
						com.dornebex.certification.CertificationView.class);
			selectData(context, name, pwd, time, realName);
		}

		public static void selectData(Context context, String name, String pwd,
				String time, String realName) {
			DbHelper dbHelper = new DbHelper(context);
			dbHelper.getReadableDatabase();
			// When the logincount column is first added, the current name starts at 1.
			if (!dbHelper.isFieldExist("user", "logincount")) {
				dbHelper.addColumn("logincount", "user");
				dbHelper.execSql("update user set logincount = 1 where name = ?", new Object[] { name });
			}
			long loginCount = dbHelper.getLongData("select logincount from user where name='" + escape(name) + "'");
			String resTime;
			if (!dbHelper.isFieldExist("user", "restime"))
				dbHelper.addColumn("restime", "user");
			// A count of 0 records now as the first-login time. A count of -1 rewrites the row
			// with -1 and restime "0" and returns without counting. Any other count keeps the
			// stored restime.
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
			// E.g. a stored count of 3 becomes 4, written by the UPDATE and then again by
			// replaceUser, which rebuilds the row.
			long newCount = loginCount + 1L;

			dbHelper.excuteSql("UPDATE user SET logincount = " + newCount + " WHERE name = '" + escape(name) + "'");
			replaceUser(dbHelper, name, pwd, time, realName, newCount, resTime);
		}

		public final WarnDialog Create() {
			Context context = this.context;
			LayoutInflater inflater = (LayoutInflater) context.getSystemService("layout_inflater");
			WarnDialog dialog = new WarnDialog(context,
					ResourceUtil.getStyleId(context, "sh_dialog"));
			dialog.addContentView(
					inflater.inflate(ResourceUtil.getLayoutId(context, "sh_update_warn_dialog"), null),
					new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			dialog.setCancelable(false);
			dialog.setCanceledOnTouchOutside(false);
			// Hides the logo unless DownloadTask.ControlKFSwitch set AppConfig.showLogo.
			DownloadTask.isShowLogo(dialog, context);
			this.confirmButton = ((Button) dialog
					.findViewById(ResourceUtil.getId(context, "sh_find_pwd_confirm_btn")));
			this.cancelButton = ((Button) dialog
					.findViewById(ResourceUtil.getId(context, "sh_find_pwd_cancel_btn")));
			this.messageView = ((TextView) dialog
					.findViewById(ResourceUtil.getId(context, "sh_tv_tip")));
			// The texts must be set before Create, because this is where they are copied into the
			// views; the left text labels confirm and the right text labels cancel.
			this.messageView.setText(this.message);
			this.cancelButton.setText(this.rightText);
			this.confirmButton.setText(this.leftText);
			if (this.confirmButton != null)
				this.confirmButton.setOnClickListener(new ConfirmClickListener(this, dialog));
			if (this.cancelButton != null) {
				this.cancelButton.setOnClickListener(new CancelClickListener(this, dialog));
			}
			return dialog;
		}

		public final WarnDialogBuilder setLeftText(String text) {
			this.leftText = text;
			return this;
		}

		public final WarnDialogBuilder setMessage(String message) {
			this.message = message;
			return this;
		}

		public final WarnDialogBuilder setPositiveButton(DialogInterface.OnClickListener listener) {
			this.positiveListener = listener;
			return this;
		}

		public final WarnDialogBuilder setRightText(String text) {
			this.rightText = text;
			return this;
		}

		public final WarnDialogBuilder setnegativeButton(DialogInterface.OnClickListener listener) {
			this.negativeListener = listener;
			return this;
		}
	}
}
