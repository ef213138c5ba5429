/*
 * Process-wide entry point that stores itself as a static instance and creates the single Session.
 * It then initializes the service API and configures the shared ImageLoader with default settings,
 * all before any activity is created.
 */
package com.lantano.gs.common;

import android.app.Application;

import com.lantano.gs.api.ServiceApi;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class YiZuApplication extends Application {
	private static YiZuApplication instance;
	private Session session;

	public static YiZuApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Session starts the area loader, which reads the assets through this instance.
		instance = this;
		session = new Session(this);
		ServiceApi.init();
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
	}

	public Session getSession() {
		return session;
	}
}
