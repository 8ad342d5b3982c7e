/*
 * Application subclass that, at process start, turns on Config.DEBUG, makes sure the cache
 * directory exists, configures the Universal Image Loader singleton and records itself for static
 * access. The remaining methods give BaseApplication and its callers this app's top-bar color and
 * back icon, splash layout, and main, login and info activity classes.
 */
package com.rendatia.hsjt;

import android.content.Context;

import com.rendatia.bhbase.BaseApplication;
import com.rendatia.bhbase.component.Config;
import com.rendatia.hsjt.activity.IdentInfoActivity;
import com.rendatia.hsjt.activity.LoginActivity;
import com.rendatia.hsjt.activity.NgMainTabActivity;
import com.rendatia.hsjt.activity.PerfectInfoActivity;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.io.File;

public class HsjtApplication extends BaseApplication {
    private ImageLoader mImageLoader;
    /**
     * Set only at the end of onCreate, so getInstance returns null until the application has been
     * created.
     */
    private static HsjtApplication mInstance = null;
    @Override
    public void onCreate() {
        super.onCreate();
        Config.DEBUG = true;
        File file = new File(Config.CACHE_DIR);
        if (!file.exists()) {
            // mkdirs also creates any missing parent folders.
            file.mkdirs();
        }
        initImageLoader(getApplicationContext());
        mImageLoader = ImageLoader.getInstance();
        mInstance = this;
    }

	public static HsjtApplication getInstance() {
		return mInstance;
	}

    /**
     * Weak-reference memory cache, one cached size per image, 3 threads at priority NORM_PRIORITY
     * - 2 (5 - 2 = 3), MD5-named disc files, a disc cache of 50 * 1024 * 1024 = 52,428,800 bytes,
     * debug logs, and LIFO order so the most recently queued image loads first.
     */
    public static void initImageLoader(Context context) {
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
                context)
                .memoryCache(new WeakMemoryCache())
                .denyCacheImageMultipleSizesInMemory().threadPoolSize(3)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .discCacheFileNameGenerator(new Md5FileNameGenerator())
                .writeDebugLogs().discCacheSize(50 * 1024 * 1024)
                .tasksProcessingOrder(QueueProcessingType.LIFO).build();
        // The singleton must be given this configuration before it loads images; onCreate calls
        // this before keeping the instance.
        ImageLoader.getInstance().init(config);
    }

    @Override
    public int getTopBarColor() {
        return R.color.white;
    }

    @Override
    public int getTopBarBackIcon() {
        return R.drawable.bh_back_gray_icon;
    }

    @Override
    public String getHospitalName() {
        return "";
    }

    @Override
    public int getSplashLayoutID() {
        return R.layout.splash_layout;
    }

    @Override
    public Class<?> getMainActivityClass() {
        return NgMainTabActivity.class;
    }

    @Override
    public Class<?> getLoginClass() {
        return LoginActivity.class;
    }

    public Class<?> getIdentInfoActivityClass() {
        return IdentInfoActivity.class;
    }

    public Class<?> getPectInfoActivity() {
        return PerfectInfoActivity.class;
    }
}
