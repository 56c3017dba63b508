/*
 * Application entry point that prepares process-wide services before any screen runs. onCreate
 * sets the shared package name and key, starts lifecycle tracking, enables vector resources,
 * configures the global image loader, and finally builds the app's Dagger component from the base
 * component. Static helpers give any Context access to that component and test the package name
 * for app variants.
 */
package com.jalvobex.homes.views.application;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.support.multidex.MultiDex;
import android.support.v7.app.AppCompatDelegate;

import com.google.firebase.FirebaseOptions;
import com.jalvobex.homes.R;
import com.jalvobex.homes.di.DaggerDomainComponent;
import com.jalvobex.homes.di.DomainComponent;
import com.jalvobex.homes.mvp.presenters.CountriesPresenter;
import com.jalvobex.mvp.presenters.BaseCountriesPresenter;
import com.jalvobex.views.application.BaseAppActivityLifecycle;
import com.jalvobex.views.application.BaseApplication;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.FIFOLimitedMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

public class HomesApplication extends BaseApplication {

    /**
     * Built once in onCreate, so getComponent returns null if asked before that point.
     */
    private DomainComponent mDaggerComponent;

    @Override
    public void onCreate() {
        super.onCreate();

        // Written to static fields inherited from BaseApplication so other code can read them
        // without a context.
        PACKAGE_NAME = getApplicationContext().getPackageName();
        API_KEY = "YOUR_API_KEY";
        // Lifecycle tracking is started before any activity is created.
        BaseAppActivityLifecycle.init(this);
        // Lets AppCompat inflate vector drawables from resources on all supported API levels.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        initImageLoader(getApplicationContext());

        // Runs last so the base component set up by super.onCreate already exists.
        createDaggerComponent();
    }

    @Override
    protected String getGAReleasePropertyIdDefault() {
        return "YOUR_GA_PROPERTY_ID";
    }

    @Override
    protected FirebaseOptions getReleaseFirebaseOptions() {
        // Builds the Firebase configuration the base class requests for release builds.
        return new FirebaseOptions.Builder()
                .setApplicationId("YOUR_FIREBASE_APPLICATION_ID")
                .setApiKey("YOUR_FIREBASE_API_KEY")
                .setDatabaseUrl("YOUR_FIREBASE_DATABASE_URL")
                .setProjectId("YOUR_FIREBASE_PROJECT_ID")
                .build();
    }

    @Override
    protected BaseCountriesPresenter getCountriesPresenter() {
        // Lazily creates the countries presenter once and reuses it. It depends on both the base
        // and the app Dagger components.
        if (mCountriesPresenter == null) {
            mCountriesPresenter = new CountriesPresenter(getBaseComponent(this), getComponent(this));
        }
        return mCountriesPresenter;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installed as soon as the base context is attached, so classes in secondary dex files
        // load before onCreate runs.
        MultiDex.install(this);
    }

    private void initImageLoader(Context context) {
        int memoryCacheSize;
        // getMemoryClass reports the per-app heap limit in megabytes.
        if (Build.VERSION.SDK_INT >= 5) {
            ActivityManager am = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE));
            int memoryClass = am.getMemoryClass();
            // Integer division happens first, so 64 gives 64 / 8 = 8, which is then scaled to
            // 8,388,608 bytes.
            memoryCacheSize = memoryClass / 8 * 1024 * 1024;
        } else {
            memoryCacheSize = 2 * 1024 * 1024;
        }

        // Five low-priority threads load images, and LIFO order serves the most recent request
        // first, such as rows just scrolled into view. Only one size of each image is kept in
        // memory, and disk cache files are named by MD5 hash.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .defaultDisplayImageOptions((setDefaultOption()))
                .threadPoolSize(5)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .memoryCache(new FIFOLimitedMemoryCache(memoryCacheSize - 1000000))
                .denyCacheImageMultipleSizesInMemory()
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .build();
        ImageLoader.getInstance().init(config);
    }

    private DisplayImageOptions setDefaultOption() {
        // RGB_565 uses 2 bytes per pixel instead of 4 and drops alpha. A placeholder shows while
        // loading or when the URI is empty, and a different one shows on failure.
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.list_placeholder_v2) // resource or drawable
                .showImageForEmptyUri(R.drawable.list_placeholder_v2) // resource or drawable
                .showImageOnFail(R.drawable.list_placeholder) // resource or drawable
                .cacheOnDisk(true)
                .cacheInMemory(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    private void createDaggerComponent() {
        mDaggerComponent = DaggerDomainComponent
                .builder()
                .baseDomainComponent(getBaseComponent(getApplicationContext()))
                .build();
    }

    public static DomainComponent getComponent(Context context) {
        // Casts the application context, so this works from any Context in the process but only
        // while this class is the application.
        return ((HomesApplication) context.getApplicationContext()).mDaggerComponent;
    }

    public static boolean isNestoriaApp(Context context) {
        // Plain substring checks on the package name. Both can be true at once, and neither checks
        // case.
        return context.getApplicationContext().getPackageName().contains("nestoria");
    }

    public static boolean isNuroaApp(Context context) {
        return context.getApplicationContext().getPackageName().contains("nuroa");
    }
}
