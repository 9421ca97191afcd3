/*
 * Keeps a process-wide list of open dialog views in push order and opens new ones by reflection.
 */
package com.dornebex.dialogmanager;

import android.content.Context;

import com.dornebex.dialog.BaseDialogView;
import com.dornebex.dialog.IDialogView;

import java.util.ArrayList;
import java.util.List;

/**
 * 打开中的对话框视图栈。
 */
public class DialogViewManager {

	private static DialogViewManager instance;
	private final List<IDialogView> views = new ArrayList<IDialogView>();

	/**
	 * synchronized so that concurrent first calls create only one instance.
	 */
	public static synchronized DialogViewManager getInstance() {
		if (instance == null) {
			instance = new DialogViewManager();
		}
		return instance;
	}

	public void pushOneDialogView(IDialogView view) {
		views.add(view);
	}

	public void popOneDialogView(IDialogView view) {
		// Removes the first equal entry; an entry that was never pushed is ignored.
		views.remove(view);
	}

	/** 用 (Context) 构造器创建视图，构造器自己显示对话框 */
	public void startDialogView(Context context, Class<? extends BaseDialogView> viewClass) {
		try {
			// Requires a public constructor that takes only a Context. Any failure, including an
			// exception thrown inside the constructor, becomes an IllegalStateException naming the
			// class.
			viewClass.getConstructor(Context.class).newInstance(context);
		} catch (Exception e) {
			throw new IllegalStateException("cannot open " + viewClass.getName(), e);
		}
	}
}
