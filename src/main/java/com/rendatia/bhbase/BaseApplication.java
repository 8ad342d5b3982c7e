/*
 * Application subclass that, on creation, records itself in a static instance and sets up shared
 * services: the global image loader, one async HTTP client, and the SMS SDK. Activities reach
 * these by casting getApplication() or calling getInstance(). Concrete subclasses supply branding
 * and navigation targets through the abstract getters, which BaseActivity reads when it builds its
 * top bar.
 */
package com.rendatia.bhbase;

import android.app.Application;
import android.content.Context;

import cn.smssdk.SMSSDK;

import com.rendatia.bhbase.http.BaseAsyncHttpClient;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

public abstract class BaseApplication extends Application {
	
	/**
	 * Set only in onCreate, so getInstance() returns null if called before the application has
	 * been created.
	 */
	private static BaseApplication mInstance = null;
	
	private ImageLoader mImageLoader;
	
	private BaseAsyncHttpClient mBaseAsyncHttpClient;
	
	@Override
	public void onCreate() {
		super.onCreate();
		mInstance = this;
		// imageloader初始化
		initImageLoader(getApplicationContext());
		// This caches the same singleton that initImageLoader configured one line earlier; the
		// configuration must come first because the library refuses display calls on an
		// unconfigured loader.
		mImageLoader = ImageLoader.getInstance();
		// asynchttpclient初始化
		mBaseAsyncHttpClient = new BaseAsyncHttpClient();
		SMSSDK.initSDK(this, "YOUR_SMSSDK_APP_KEY", "YOUR_SMSSDK_APP_SECRET");
	}
	
	public static BaseApplication getInstance(){
		return mInstance;
	}
	
	/**
	 * 该方法在程序入口处必须被调用
	 */
	public static void initImageLoader(Context context) {
		// Weak-reference memory cache with one cached size per image, three worker threads below
		// normal priority, MD5-named disk files capped at 50 * 1024 * 1024 = 52,428,800 bytes, and
		// LIFO order so the most recently requested image loads first.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
				.memoryCache(new WeakMemoryCache())
				.denyCacheImageMultipleSizesInMemory()
				.threadPoolSize(3)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				.writeDebugLogs()
				.discCacheSize(50 * 1024 * 1024)
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.build();
		// Initialize ImageLoader with configuration.
		ImageLoader.getInstance().init(config);
	}

	
	public ImageLoader getImageLoader() {
		return mImageLoader;
	}
	
	public BaseAsyncHttpClient getHttpClient() {
		return mBaseAsyncHttpClient;
	}
	
	public abstract String getHospitalName();
	
	public abstract int getTopBarColor();
	
	/**
	 * Must return a drawable resource id, because BaseActivity passes it straight to
	 * getResources().getDrawable.
	 */
	public abstract int getTopBarBackIcon();
	
	public abstract int getSplashLayoutID();
	
	public abstract Class<?> getMainActivityClass();
	
	public abstract Class<?> getLoginClass();
}
