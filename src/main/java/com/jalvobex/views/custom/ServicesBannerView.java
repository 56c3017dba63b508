/*
 * Inflates the banner layout into itself, picks the card or row background from the constructor
 * flag, and binds the ad's texts and image once, at construction. The listing is kept so that
 * clicks and trackView read the service ad from it again, not from a stored copy. A banner with no
 * listing or no ad keeps the layout's unbound views and ignores clicks. Tracking runs only when
 * the view's context is an Activity.
 */
package com.jalvobex.views.custom;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvobex.mobile.model.entities.v4.common.Listing;
import com.jalvobex.mobile.model.entities.v4.common.ServiceAd;
import com.jalvobex.views.R;
import com.jalvobex.views.listeners.OnServiceListener;
import com.jalvobex.views.utils.TrackingUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Banner of a service ad (the listing's service link): image, title and description. A click
 * tracks the ad's click event and hands the ad's URL to the listener. The home search form shows
 * it as a card; the results list as a row.
 */
public class ServicesBannerView extends FrameLayout {

    /**
     * May be null; a click then only sends tracking.
     */
    private final OnServiceListener mServiceListener;
    /**
     * May be null; read again on every click and in trackView.
     */
    private final Listing mListing;

    public ServicesBannerView(Context context, OnServiceListener serviceListener, Listing listing, boolean isHomeBanner) {
        super(context);
        mServiceListener = serviceListener;
        mListing = listing;

        // Attached to this FrameLayout, so the findViewById calls below find the inflated views.
        LayoutInflater.from(context).inflate(R.layout.view_services_banner, this, true);
        View container = findViewById(R.id.layout_services_banner);
        container.setBackgroundResource(isHomeBanner ? R.drawable.services_banner_home_background
                : R.drawable.services_banner_list_background);

        // With no ad, binding is skipped, but the click listener below is still set because
        // onBannerClicked checks for the ad again.
        ServiceAd serviceAd = listing != null ? listing.getServiceLink() : null;
        if (serviceAd != null) {
            bindServiceAd(serviceAd);
        }
        container.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onBannerClicked();
            }
        });
    }

    /**
     * Sends the ad's view event.
     */
    public void trackView() {
        // With any other kind of Context, such as a wrapper, no view event is sent.
        if (mListing != null && getContext() instanceof Activity) {
            TrackingUtils.trackViewEvent((Activity) getContext(), mListing);
        }
    }

    /**
     * Each part with no value is hidden (GONE), so a missing title, description or image takes up
     * no space.
     */
    private void bindServiceAd(ServiceAd serviceAd) {
        setText((TextView) findViewById(R.id.textview_services_banner_title), serviceAd.getTitle());
        setText((TextView) findViewById(R.id.textview_services_banner_description), serviceAd.getDescription());

        ImageView imageView = (ImageView) findViewById(R.id.imageview_services_banner);
        // The image is shown only when there is a URL and the shared loader has been initialised;
        // otherwise the view is hidden rather than left blank.
        if (!TextUtils.isEmpty(serviceAd.getImageUrl()) && ImageLoader.getInstance().isInited()) {
            imageView.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(serviceAd.getImageUrl(), imageView);
        } else {
            imageView.setVisibility(View.GONE);
        }
    }

    /**
     * Null and "" both hide the view; VISIBLE is set again so a view hidden by the layout shows
     * once it has text.
     */
    private static void setText(TextView textView, String text) {
        if (TextUtils.isEmpty(text)) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setText(text);
            textView.setVisibility(View.VISIBLE);
        }
    }

    private void onBannerClicked() {
        ServiceAd serviceAd = mListing != null ? mListing.getServiceLink() : null;
        if (serviceAd == null || TextUtils.isEmpty(serviceAd.getUrl())) {
            return;
        }
        // The click is tracked only when the listing has GA tracking data and the context is an
        // Activity, but the listener below is called in either case, after the tracking.
        if (mListing.getGaTracking() != null && getContext() instanceof Activity) {
            TrackingUtils.trackClickFromServiceAdUrl(serviceAd.getUrl(), mListing, (Activity) getContext());
        }
        if (mServiceListener != null) {
            mServiceListener.onBannerClicked(serviceAd.getUrl());
        }
    }
}
