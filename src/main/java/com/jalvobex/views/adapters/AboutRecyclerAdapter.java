/*
 * Binds a list of apps to recycler_item_about rows, filling in the name and the description, and
 * also the icon through the shared ImageLoader when an image address exists. A tap on a row
 * records an ENGAGEMENT event whose label joins the app's package name with the country name given
 * to the constructor. Then openApp picks the first way that works: the installed app's launch
 * intent, then the app's web address, then the store entry for the package.
 */
package com.jalvobex.views.adapters;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvobex.mobile.model.entities.v4.common.AppToShow;
import com.jalvobex.views.R;
import com.jalvobex.views.utils.OpenApplication;
import com.jalvobex.views.utils.TrackingUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * The company's other apps on the about screen: icon, name and description. A tap opens the app
 * when it is installed, otherwise its store page.
 */
public class AboutRecyclerAdapter extends RecyclerView.Adapter<AboutRecyclerAdapter.AppViewHolder> {

    private final List<AppToShow> mApps;
    private final Activity mActivity;
    private final String mCountryName;

    public AboutRecyclerAdapter(List<AppToShow> apps, Activity activity, String countryName) {
        mApps = apps;
        mActivity = activity;
        mCountryName = countryName;
    }

    @Override
    public AppViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AppViewHolder(LayoutInflater.from(mActivity).inflate(R.layout.recycler_item_about, parent, false));
    }

    @Override
    public void onBindViewHolder(AppViewHolder holder, int position) {
        final AppToShow app = mApps.get(position);
        holder.mNameTextView.setText(app.getName());
        holder.mDescriptionTextView.setText(app.getDescription());
        // A null or empty image address skips loading and leaves the icon view as it is.
        if (!TextUtils.isEmpty(app.getImageUrl())) {
            ImageLoader.getInstance().displayImage(app.getImageUrl(), holder.mIconImageView);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Label example: package "a.b" with country "Spain" gives "a.b_Spain", and a null
                // package gives "null_Spain" through string concatenation.
                TrackingUtils.trackEvent(mActivity, "ENGAGEMENT", "ABOUT_JALVOBEX", app.getPackageName() + "_" + mCountryName);
                openApp(app);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no rows are bound.
        return mApps != null ? mApps.size() : 0;
    }

    private void openApp(AppToShow app) {
        // getLaunchIntentForPackage returns null when the package is not installed or has no
        // launcher activity. A null package name skips the lookup and is handled the same way.
        Intent launch = app.getPackageName() != null
                ? mActivity.getPackageManager().getLaunchIntentForPackage(app.getPackageName()) : null;
        if (launch != null) {
            mActivity.startActivity(launch);
        } else if (!TextUtils.isEmpty(app.getUrl())) {
            // Starting the view intent throws ActivityNotFoundException when no app handles the
            // address, and the store entry is used then.
            try {
                mActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(app.getUrl())));
            } catch (ActivityNotFoundException e) {
                OpenApplication.openGooglePlayEntry(mActivity, app.getPackageName());
            }
        } else {
            OpenApplication.openGooglePlayEntry(mActivity, app.getPackageName());
        }
    }

    /**
     * Looks up the three row views once per inflated row, so that binding only has to set their
     * content.
     */
    static class AppViewHolder extends RecyclerView.ViewHolder {
        final ImageView mIconImageView;
        final TextView mNameTextView;
        final TextView mDescriptionTextView;

        AppViewHolder(View itemView) {
            super(itemView);
            mIconImageView = (ImageView) itemView.findViewById(R.id.imageview_about_app);
            mNameTextView = (TextView) itemView.findViewById(R.id.textview_about_app_name);
            mDescriptionTextView = (TextView) itemView.findViewById(R.id.textview_about_app_description);
        }
    }
}
