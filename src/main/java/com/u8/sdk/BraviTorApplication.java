/*
 * Application proxy listener that only keeps the Application handed to onProxyAttachBaseContext;
 * its create and configuration-change hooks do nothing.
 */
package com.u8.sdk;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

public class BraviTorApplication implements IApplicationListener {
	private Application application;
	@Override
	public void onProxyCreate() {

	}

	@Override
	public void onProxyAttachBaseContext(Application app, Context base) {
		this.application = app;
	}

	@Override
	public void onProxyConfigurationChanged(Configuration newConfig) {
		
	}

}
