/*
 * Adapts a list of Listing entries into swipeable RecyclerView rows, where each entry is either a
 * partner listing or one of several ad kinds: Google search ads, Google publisher banners, service
 * banners or native ads. getItemViewType maps each entry's listing type to a view type,
 * onCreateViewHolder inflates a holder for it, and onBindViewHolder routes the holder by its class
 * either to the subclass's addListingItem or to addAdListingItem, which builds and loads the
 * matching ad view. setData replaces or appends the data and refreshes the AdSense query from the
 * presenter. A rate-app prompt is shown at one chosen position and its buttons report to a
 * BaseRateAppPresenter. The context used for views, strings and tracking is held weakly and is
 * refreshed each time a holder is created.
 */
package com.jalvobex.views.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.RecyclerSwipeAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.google.android.gms.ads.search.DynamicHeightSearchAdRequest;
import com.google.android.gms.ads.search.SearchAdView;
import com.jalvobex.mobile.model.entities.v4.common.AdSenseQuery;
import com.jalvobex.mobile.model.entities.v4.common.Listing;
import com.jalvobex.mobile.model.entities.v4.common.configuration.FeedbackConfiguration;
import com.jalvobex.mobile.model.entities.v4.enums.EnumListingType;
import com.jalvobex.mobile.model.entities.v4.enums.EnumUpdateStatus;
import com.jalvobex.mvp.presenters.BaseConfigurationPresenter;
import com.jalvobex.mvp.presenters.BaseListingPresenter;
import com.jalvobex.mvp.presenters.BaseRateAppPresenter;
import com.jalvobex.views.R;
import com.jalvobex.views.adapters.viewholders.AdListingViewHolder;
import com.jalvobex.views.adapters.viewholders.BaseListingViewHolder;
import com.jalvobex.views.adapters.viewholders.BaseListingViewHolderRedesign;
import com.jalvobex.views.adapters.viewholders.NativeListingViewHolder;
import com.jalvobex.views.adapters.viewholders.SwipeViewHolder;
import com.jalvobex.views.application.BaseApplication;
import com.jalvobex.views.custom.ServicesBannerView;
import com.jalvobex.views.listeners.OnListingClickListener;
import com.jalvobex.views.listeners.OnListingDetailListener;
import com.jalvobex.views.listeners.OnServiceListener;
import com.jalvobex.views.listeners.SeeMoreListingsListener;
import com.jalvobex.views.utils.Feedback;
import com.jalvobex.views.utils.LocationUtils;
import com.jalvobex.views.utils.OpenApplication;
import com.jalvobex.views.utils.TrackingUtils;
import com.jalvobex.views.utils.UI.AnimationUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Subclasses supply the partner-listing binding, the rate title and the publisher targeting value;
 * swipe remove and share events arrive through OnSwipeViewHolderListener.
 */
public abstract class BaseListingRecyclerAdapter extends RecyclerSwipeAdapter<RecyclerView.ViewHolder> implements SwipeViewHolder.OnSwipeViewHolderListener {

    /**
     * Backing list shared by position with every notify call; it may hold null entries, which
     * getItemViewType treats as partner listings.
     */
    protected ArrayList<Listing> mData;
    protected BaseListingPresenter mListingPresenter;
    protected int mResId;
    protected OnListingDetailListener mListener;
    /**
     * Position at which the rate-app layout is shown; -1 means no row shows it, and each closing
     * button resets it to -1.
     */
    protected int mRateAppPosition;
    protected BaseRateAppPresenter mRateAppPresenter;
    protected FeedbackConfiguration mFeedBackConfiguration;
    /**
     * Set once the rate prompt has been counted and tracked; nothing in this class sets it back to
     * false, so that happens at most once per adapter.
     */
    private boolean mRateAppIsVisible;
    protected boolean mShowSeeMoreListingsItem;
    protected String mSeeMoreListingsMessage;
    protected SeeMoreListingsListener mSeeMoreListingsListener;
    protected BaseConfigurationPresenter mConfigurationPresenter;
    protected RecyclerView mRecyclerView;
    protected WeakReference<Context> mContext;
    protected OnListingClickListener mSimilarListingClickListener;
    protected OnServiceListener mServiceListener;

    /**
     * Visited listings keyed by partner listing id, read from the presenter in setData and
     * updateVisitedListingMap.
     */
    protected Map<String, Listing> mVisitedListing;
    protected int mSimilarCarouselPosition = -1;
    /**
     * One-retry flag shared by every Google banner this adapter loads: each new load sets it, and
     * the first failure afterwards clears it while issuing the single retry.
     */
    private boolean mRetryLoadingBanner;
    protected boolean mSimilarListingsUpdated;
    protected Integer mSelectedPosition;

    /**
     * Banner caches keyed by adapter position; only the publisher-banner map is filled here, on
     * successful load.
     */
    protected SparseArray<SearchAdView> mLoadedAdSearchBannersMap;
    protected SparseArray<PublisherAdView> mLoadedNativeAdBannersMap;
    protected SparseArray<ServicesBannerView> mLoadedServiceAdBannersMap;

    /**
     * One listener instance handles every image load of this adapter, so fade-in decisions follow
     * the static URI list below.
     */
    protected ImageLoadingListener animateFirstListener = new BaseListingRecyclerAdapter.AnimateFirstDisplayListener();
    /**
     * Taken from the first result page only, see initializeAdSenseQuery; while null, no search
     * banner is created.
     */
    protected AdSenseQuery mAdSenseQuery;

    /**
     * View-type codes returned by getItemViewType and switched on in onCreateViewHolder;
     * subclasses use the same values.
     */
    protected static final int TYPE_PARTNER_LISTING = 1;
    protected static final int TYPE_SERVICE_AD = 2;
    protected static final int TYPE_NATIVE_LISTING = 3;
    protected static final int TYPE_GOOGLE_SEARCH_AD = 4;
    protected static final int TYPE_GOOGLE_NATIVE_AD = 5;
    protected static final int TYPE_DYNAMIC_BANNER = 6;

    protected static final int MINIMUM_NUMBER_OF_SIMILAR_LISTINGS = 1;
    /**
     * Cap for the "days since update" label; a larger or missing count is shown as "+30".
     */
    public static final Integer DAYS_FROM_UPDATE_MAX = 30;

    protected int positionAdViewedCounter = 0;

    // Track the last position of the Ad viewed - ALL AD Types (google native ad, google search ad, service ad, dynamic banner)
    private int positionAdViewedTracked = -1;

    // Position to track the position of the similar listings cards in the recomended carrousel
    protected int mRecommendedCarrouselPosition = 0;

    protected static final int TYPE_RECOMMENDED_LISTING = 7;

    /**
     * The data list is stored as passed, not copied, so later changes by the caller show up in the
     * adapter only after a notify call.
     */
    public BaseListingRecyclerAdapter(ArrayList<Listing> data, BaseListingPresenter presenter, int resource,
                                      OnListingDetailListener listener, OnListingClickListener similarListingClickListener,
                                      OnServiceListener onServiceListener) {
        mData = data;
        mListingPresenter = presenter;
        mResId = resource;
        mListener = listener;
        mRateAppPosition = -1;
        mRateAppIsVisible = false;
        mShowSeeMoreListingsItem = false;
        mSimilarListingClickListener = similarListingClickListener;
        mServiceListener = onServiceListener;

        mLoadedAdSearchBannersMap = new SparseArray<>();
        mLoadedNativeAdBannersMap = new SparseArray<>();
        mLoadedServiceAdBannersMap = new SparseArray<>();
    }

    /**
     * Fades an image in over 500 ms only the first time its URI finishes loading, so rebinding a
     * recycled row does not animate again.
     */
    protected static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

        /**
         * Static, so the seen-URI history is shared by every adapter and survives adapter
         * recreation until emptyImages clears it.
         */
        static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<>());

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            // A failed or empty load (null bitmap) neither animates nor records the URI, so a
            // later successful load still fades in.
            if (loadedImage != null) {
                ImageView imageView = (ImageView) view;
                boolean firstDisplay = !displayedImages.contains(imageUri);
                if (firstDisplay) {
                    FadeInBitmapDisplayer.animate(imageView, 500);
                    displayedImages.add(imageUri);
                }
            }
        }

        /**
         * Called from setData on a full refresh so that the new result set fades in again.
         */
        public static void emptyImages() {
            displayedImages.clear();
        }

    }

    /**
     * The WeakReference is null until onCreateViewHolder runs, and get() returns null once the
     * context has been collected.
     */
    protected WeakReference<Context> getContext() {
        return mContext;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Kept for subclasses; it is the last RecyclerView this adapter was attached to.
        mRecyclerView = recyclerView;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty instead of failing.
        return mData != null ? mData.size() : 0;
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        // Every row uses the same swipe layout id, whatever its type.
        return R.id.swipe;
    }

    /**
     * Example: a MULTIBANNER, a SERVICE_LINK and a DYNAMIC_BANNER entry all map to TYPE_SERVICE_AD
     * and share one holder layout.
     */
    @Override
    public int getItemViewType(int position) {
        // A null entry, or a type with no case here, falls through to TYPE_PARTNER_LISTING.
        if (mData.get(position) != null) {
            switch (mData.get(position).getListingType()) {
                case PARTNER_LISTING:
                    return TYPE_PARTNER_LISTING;

                case NATIVE_AD:
                    return TYPE_NATIVE_LISTING;

                case GOOGLE_SEARCH_AD:
                    return TYPE_GOOGLE_SEARCH_AD;

                case MULTIBANNER:
                case SERVICE_LINK:
                case DYNAMIC_BANNER:
                    return TYPE_SERVICE_AD;

                case GOOGLE_NATIVE_AD:
                    return TYPE_GOOGLE_NATIVE_AD;
                default:
                    break;
            }
        }

        return TYPE_PARTNER_LISTING;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Refreshed on every holder creation so that ad views and resource lookups use the
        // RecyclerView's current context without the adapter holding it strongly.
        mContext = new WeakReference<>(parent.getContext());

        // Ad holders start with their cell hidden and are shown only once an ad has been placed or
        // loaded into them.
        switch (viewType) {
            case TYPE_GOOGLE_SEARCH_AD:
            case TYPE_GOOGLE_NATIVE_AD:
            case TYPE_SERVICE_AD:
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_item_ad_listing, parent, false);
                AdListingViewHolder viewHolder = new AdListingViewHolder(view, mContext.get());
                viewHolder.setAdCellVisibility(false);
                return viewHolder;

            case TYPE_NATIVE_LISTING:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_item_listing_native, parent, false);
                return new NativeListingViewHolder(view, mContext.get(), mListener);

            // In this base class partner listings also get an ad holder, which onBindViewHolder
            // then sends to addAdListingItem, because only BaseListingViewHolder and
            // BaseListingViewHolderRedesign instances reach addListingItem.
            default:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_item_ad_listing, parent, false);
                viewHolder = new AdListingViewHolder(view, mContext.get());
                viewHolder.setAdCellVisibility(false);
                return viewHolder;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Routing goes by holder class, not by view type, so a subclass that creates its own
        // listing holders gets addListingItem for them.
        if ((holder instanceof BaseListingViewHolder) ||  (holder instanceof BaseListingViewHolderRedesign)) {
            addListingItem(holder, position);
        } else {
            addAdListingItem(holder, position);
        }
    }

    protected abstract void addListingItem(RecyclerView.ViewHolder holder, int position);
    protected abstract CharSequence getRateTitle();
    protected abstract String getTargetingValueForPublisherAdView();


    /**
     * Each branch casts the holder to the class onCreateViewHolder made for that listing type, so
     * the type mapping there and the casts here must stay in step.
     */
    protected void addAdListingItem(final RecyclerView.ViewHolder holder, final int position) {
        // Guards against a position past the end; a null entry at a valid position is not handled
        // here.
        if (position < mData.size()) {
            Listing listing = mData.get(position);

            if (listing.getListingType() == EnumListingType.GOOGLE_SEARCH_AD) {
                showAdSearchBanner((AdListingViewHolder) holder, listing);

            } else if (listing.getListingType() == EnumListingType.GOOGLE_NATIVE_AD) {
                showNativeAdBanner((AdListingViewHolder) holder, listing, position);

            } else if (listing.getListingType() == EnumListingType.SERVICE_LINK || listing.getListingType() == EnumListingType.MULTIBANNER || listing.getListingType() == EnumListingType.DYNAMIC_BANNER) {
                showServiceAdBanner((AdListingViewHolder) holder, listing);

            } else if (listing.getListingType() == EnumListingType.NATIVE_AD) {
                showNativeListing((NativeListingViewHolder) holder, listing);
            }

            // Tracking runs for every ad kind, whether or not the ad view loaded.
            TrackAdViewed(position, listing);
        }
    }

    /**
     * Delegates to the listener only when the footer has been enabled through
     * showSeeMoreListingsItem or setShowSeeMoreListingsItem.
     */
    public void addFooterSeeMoreListingsItem() {
        if (mShowSeeMoreListingsItem && mSeeMoreListingsListener != null) {
            mSeeMoreListingsListener.showSeeMoreListingView(mSeeMoreListingsMessage);
        }
    }

    public void hideFooterSeeMoreListingsItem() {
        if (mShowSeeMoreListingsItem && mSeeMoreListingsListener != null) {
            mSeeMoreListingsListener.hideSeeMoreListingView();
        }
    }

    /**
     * Each field is set only when present, so a missing title or description keeps whatever text
     * the recycled holder showed before.
     */
    private void showNativeListing(NativeListingViewHolder holder, Listing listing) {
        if (listing.getNativeAd().getTitle() != null) {
            holder.getMItemTitle().setText(listing.getNativeAd().getTitle());
        }
        if (listing.getNativeAd().getDescription1() != null) {
            holder.getMItemDescription1().setText(listing.getNativeAd().getDescription1());
        }
        if (listing.getNativeAd().getDescription2() != null) {
            holder.getMItemDescription2().setText(listing.getNativeAd().getDescription2());
        }
        if (listing.getNativeAd().getImageUrl() != null) {
            ImageLoader.getInstance().displayImage(listing.getNativeAd().getImageUrl(), holder.getMItemImageView(), animateFirstListener);
        }

        holder.setClick();
        holder.setSponsoredText();
    }

    /**
     * Old ad views are removed so a recycled holder never shows the previous row's ad; after that
     * the container is empty, so the new banner is always added and the cell made visible.
     */
    private void showServiceAdBanner(AdListingViewHolder holder, Listing listing) {
        // Clean previous Ad dismantling the layout
        if (holder.getMAdContainer().getChildCount() > 0) {
            holder.getMAdContainer().removeAllViews();
        }

        ServicesBannerView adView = new ServicesBannerView(getContext().get(), mServiceListener, listing, false);
        if (holder.getMAdContainer().getChildCount() == 0) {
            holder.getMAdContainer().addView(adView);
            holder.setAdCellVisibility(true);
        }

        // The service banner records its own view event on every bind, apart from TrackAdViewed.
        adView.trackView();
    }

    /**
     * The cell stays hidden here; it becomes visible only in the ad listener's onAdLoaded, and no
     * view is added when there is no AdSense query.
     */
    private void showAdSearchBanner(AdListingViewHolder holder, Listing listing) {
        // Clean previous Ad dismantling the layout
        if (holder.getMAdContainer().getChildCount() > 0) {
            holder.getMAdContainer().removeAllViews();
        }

        if (holder.getMAdContainer().getChildCount() == 0) {
            SearchAdView adView = loadNewAdSearchBanner(listing, holder);

            if (adView != null) {
                holder.getMAdContainer().addView(adView);
            }
        }
    }

    /**
     * Every bind builds and requests a fresh publisher banner; the cached banner in
     * mLoadedNativeAdBannersMap is not reused here.
     */
    private void showNativeAdBanner(AdListingViewHolder holder, Listing listing, int position) {
        // Clean previous Ad dismantling the layout
        if (holder.getMAdContainer().getChildCount() > 0) {
            holder.getMAdContainer().removeAllViews();
        }

        if (holder.getMAdContainer().getChildCount() == 0) {
            PublisherAdView adView = loadNewNativeAdBanner(listing, position, holder);

            if (adView != null) {
                holder.getMAdContainer().addView(adView);
            }
        }
    }

    /**
     * Fires only for a position beyond the furthest one already tracked, so scrolling back up does
     * not track again. Example: after 3 and 8 are tracked, 5 is skipped and 12 is tracked. The
     * position advances only when the listing has a view event, and the context must be an
     * Activity for the cast.
     */
    protected void TrackAdViewed(int position, Listing listing) {
        if (position > positionAdViewedTracked) {
            if (listing.getGaTracking() != null && listing.getGaTracking().getViewEvent() != null) {
                TrackingUtils.trackViewEvent((Activity) getContext().get(), listing);
                positionAdViewedTracked = position;
            }
        }
    }

    /**
     * Null-safe helper that opens a swipe row with animation; closeFirstItem reverses it.
     */
    public void openFirstItem(SwipeLayout layout) {
        if (layout != null) {
            layout.open(true);
        }
    }

    /**
     * The presenter must be non-null; the visited map and AdSense query are refreshed from it
     * before the list changes so that bindings triggered by the notify calls see the new values.
     */
    public void setData(ArrayList<Listing> data, BaseListingPresenter presenter, boolean clearCurrentData) {
        mListingPresenter = presenter;
        mVisitedListing = mListingPresenter.getVisitedListingsMap();
        initializeAdSenseQuery();
        // Full refresh: the existing list object is reused when there is one, so references held
        // elsewhere stay valid.
        if (clearCurrentData) {
            if (mData == null) {
                mData = new ArrayList<>(data);
            } else {
                mData.clear();
                mData.addAll(data);
            }

            // Clears the fade-in history and the image loader's memory cache so images of the new
            // results load fresh and animate once.
            if(BaseListingRecyclerAdapter.AnimateFirstDisplayListener.displayedImages != null) {
                emptyImages();
                ImageLoader.getInstance().clearMemoryCache();
            }

            notifyDataSetChanged();
        }

        // Append mode expects data to be the whole list with the current items as its prefix: only
        // indices from the current size onward are copied, each with its own insert notification.
        // Example: 20 shown and 30 passed adds indices 20 to 29; passing 20 or fewer changes
        // nothing. mData must already exist here.
        if (!clearCurrentData) {
            int lastDataSetSize = mData.size();

            if (data.size() > lastDataSetSize) {
                for (int i = lastDataSetSize; i < data.size(); i++) {
                    mData.add(i, data.get(i));
                    notifyItemInserted(i);
                }
            }
        }

    }

    public void closeFirstItem(SwipeLayout layout){
        if (layout != null) {
            layout.close(true);
        }
    }

    /**
     * Unlike the swipe callback onRemoveItem, this also closes every open swipe row so no row is
     * left open at a shifted position.
     */
    public void removeItem(int position) {
        if (mData != null && position < mData.size()) {
            Listing listing = mData.get(position);
            removeItemFromList(position);
            mItemManger.closeAllItems();
            mListener.onDiscardListingItem(position, listing);
        }
    }

    /**
     * No bounds check: ArrayList.add throws IndexOutOfBoundsException for a position beyond the
     * current size.
     */
    public void insertItem(int position, Listing listing) {
        if (mData != null) {
            mData.add(position, listing);
            notifyItemInserted(position);
            // Rows after the insertion point are rebound so that position-based state such as the
            // rate-app and tracking positions lines up with the shifted items.
            notifyItemRangeChanged(position, mData.size() - position);
        }
    }

    /**
     * Flag and message change only while there is data, so on an empty list an earlier setting
     * stays; the listener is replaced in every case.
     */
    public void showSeeMoreListingsItem(boolean isShowing, String message, SeeMoreListingsListener seeMoreListingsListener) {
        if (mData != null && !mData.isEmpty()) {
            mShowSeeMoreListingsItem = isShowing;
            mSeeMoreListingsMessage = message;
        }
        mSeeMoreListingsListener = seeMoreListingsListener;
    }

    /**
     * Example: removing position 3 from 10 items leaves 9 and rebinds positions 3 to 8 so they
     * pick up their new indices.
     */
    private void removeItemFromList(int position) {
        mData.remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, mData.size() - position);
    }

    /**
     * Assumes the entry at the position is a partner listing; the row is rebound to show the new
     * favorite state.
     */
    public void setFavoriteItem(int position, boolean isFavorite) {
        if (mData != null && position < mData.size()) {
            mData.get(position).getPartnerListing().setIsFavorite(isFavorite);
            notifyItemChanged(position);
        }
    }

    /**
     * A listing counts as visited when its partner id is a key in the presenter's map; with no map
     * loaded every listing is unvisited.
     */
    public boolean isVisited(int position) {
        Listing visitedListing;
        String key = mData.get(position).getPartnerListing().getId();
        visitedListing = mVisitedListing != null ? mVisitedListing.get(key) : null;
        return visitedListing != null;
    }

    /**
     * Only stores the position and collaborators; the layout itself is toggled when the row at
     * that position binds through showHideRateAppLayout.
     */
    public void showRateApp(int position, FeedbackConfiguration feedBackConfiguration, BaseRateAppPresenter rateAppPresenter) {
        mRateAppPosition = position;
        mFeedBackConfiguration = feedBackConfiguration;
        mRateAppPresenter = rateAppPresenter;
    }

    /**
     * The layout is visible only for the stored position and only while a rate presenter is set;
     * every other row hides its copy, so recycled rows never show a stale prompt.
     */
    public void showHideRateAppLayout(int position, View rateAppLayout) {
        if (rateAppLayout != null) {
            if (mRateAppPresenter != null && mRateAppPosition == position) {
                // The first showing increments the ask counter and tracks RATE_SHOWED; later
                // rebinds of the same row only redraw.
                if (!mRateAppIsVisible) {
                    mRateAppIsVisible = true;

                    mRateAppPresenter.incrementTimesAskedForRating(getContext().get());
                    trackRateAppShowed();
                }

                // Title and button listeners are set on every bind because the layout view may be
                // a recycled one.
                rateAppLayout.setVisibility(View.VISIBLE);
                setRateTitle(rateAppLayout);
                setButtonsListeners(rateAppLayout);
            } else {
                rateAppLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The layout must contain textview_rate_title; the text comes from the subclass.
     */
    private void setRateTitle(View rateAppLayout) {
        TextView textView = (TextView) rateAppLayout.findViewById(R.id.textview_rate_title);
        textView.setText(getRateTitle());
    }

    public void setShowSeeMoreListingsItem(boolean showSeeMoreListingItem) {
        mShowSeeMoreListingsItem = showSeeMoreListingItem;
    }

    public boolean isRateAppIsVisible() {
        return mRateAppIsVisible;
    }



    /**
     * Only page 1 replaces the query, so later pages keep using the first page's AdSense query; a
     * first page without search extras leaves the previous value in place.
     */
    private void initializeAdSenseQuery() {
        if (mListingPresenter.getPageCounter() == 1 && mListingPresenter.getSearchResponse() != null && mListingPresenter.getSearchResponse().getSearchExtras() != null) {
            mAdSenseQuery = mListingPresenter.getSearchResponse().getSearchExtras().getAdSenseQuery();
        }
    }

    private void trackRateAppShowed(){
        mRateAppPresenter.trackRateAction("app_rating","RATE_SHOWED", null);
    }

    /**
     * Six buttons drive a two-step flow: like or dislike slides to a rate panel or a feedback
     * panel, and the other four close the prompt.
     */
    private void setButtonsListeners(final View rateAppLayout) {
        setDontLikeAppButton(rateAppLayout);
        setLikeAppButton(rateAppLayout);
        setRateLaterButton(rateAppLayout);
        setRateNowButton(rateAppLayout);
        setNoFeedbackButton(rateAppLayout);
        setGiveFeedbackButton(rateAppLayout);
    }

    /**
     * Re-reads the presenter's map, for when visits change without a new setData.
     */
    public void updateVisitedListingMap() {
        mVisitedListing = mListingPresenter.getVisitedListingsMap();
    }

    /**
     * The flag is set after the rebind request; binding itself runs later, in the RecyclerView's
     * layout pass.
     */
    public void updateCarouselPosition(int mPos) {
        mSimilarCarouselPosition = mPos;
        notifyDataSetChanged();
        mSimilarListingsUpdated = true;
    }

    /**
     * Both labels are hidden first so a recycled holder never keeps the previous listing's label;
     * exactly one is shown again below.
     */
    protected void setPublishedDate(final BaseListingViewHolder holder, Listing listing, boolean shouldShowUpdatedListing) {
        holder.getPublishedDateTextView().setVisibility(View.GONE);
        holder.getPublishedTodayOrYesterdayTextView().setVisibility(View.GONE);

        final EnumUpdateStatus updateStatus = listing.getPartnerListing().getUpdateStatus();

        // NEW and UPDATED show a status label instead of a day count.
        if (updateStatus == EnumUpdateStatus.NEW || updateStatus == EnumUpdateStatus.UPDATED) {
            setListingIsUpdatedLayout(holder, updateStatus);
        } else {
            Integer daysFromUpdate = listing.getPartnerListing().getDaysFromUpdate();
            // A missing day count becomes 31, one over the cap, so it renders as "+30" rather than
            // failing.
            if (daysFromUpdate == null) {
                daysFromUpdate = DAYS_FROM_UPDATE_MAX + 1;
            }
            setNumberOfDays(holder, daysFromUpdate, shouldShowUpdatedListing);
        }
    }

    /**
     * Same logic as setPublishedDate for the redesigned holder type; changes to one usually belong
     * in both.
     */
    protected void setPublishedDateRedesign(final BaseListingViewHolderRedesign holder, Listing listing, boolean shouldShowUpdatedListing) {
        holder.getPublishedDateTextView().setVisibility(View.GONE);
        holder.getPublishedTodayOrYesterdayTextView().setVisibility(View.GONE);

        final EnumUpdateStatus updateStatus = listing.getPartnerListing().getUpdateStatus();

        if (updateStatus == EnumUpdateStatus.NEW || updateStatus == EnumUpdateStatus.UPDATED) {
            setListingIsUpdatedLayoutRedesign(holder, updateStatus);
        } else {
            Integer daysFromUpdate = listing.getPartnerListing().getDaysFromUpdate();
            if (daysFromUpdate == null) {
                daysFromUpdate = DAYS_FROM_UPDATE_MAX + 1;
            }
            setNumberOfDaysRedesign(holder, daysFromUpdate, shouldShowUpdatedListing);
        }
    }

    /**
     * REMOVED listings get the unavailable overlay; every other status hides it, which clears any
     * overlay left on a recycled holder.
     */
    protected void setAvailability(final BaseListingViewHolder holder, Listing listing) {
        if (listing.getPartnerListing().getUpdateStatus() == EnumUpdateStatus.REMOVED) {
            setItemUnavailable(holder);
        } else {
            setItemAvailable(holder);
        }
    }

    /**
     * Redesign twin of setAvailability.
     */
    protected void setAvailabilityRedesign(final BaseListingViewHolderRedesign holder, Listing listing) {
        if (listing.getPartnerListing().getUpdateStatus() == EnumUpdateStatus.REMOVED) {
            setItemUnavailableRedesign(holder);
        } else {
            setItemAvailableRedesign(holder);
        }
    }

    /**
     * Returns null when there is no AdSense query; showAdSearchBanner then adds nothing and the
     * cell stays hidden.
     */
    protected SearchAdView loadNewAdSearchBanner(Listing listing, final AdListingViewHolder adBannerPlaceholderViewHolder) {
        SearchAdView adSearchBannerView = null;

        if (mAdSenseQuery != null) {
            adSearchBannerView = new SearchAdView(getContext().get());
            adSearchBannerView.setAdSize(AdSize.SEARCH);

            // The ad unit ID set on the publisher console.
            adSearchBannerView.setAdUnitId(listing.getGoogleSearchAd().getGadsenseUnitId());
            // Query text comes from the search response while ad count, colors, bold title, font
            // size and channel come from the listing's search-ad settings.
            final DynamicHeightSearchAdRequest.Builder builder = new DynamicHeightSearchAdRequest.Builder();
            builder.setQuery(mAdSenseQuery.getQuery());
            builder.setNumber(listing.getGoogleSearchAd().getAdsPerBlock());
            builder.setColorTitleLink(listing.getGoogleSearchAd().getColorTitleLink());
            builder.setColorDomainLink(listing.getGoogleSearchAd().getColorDomainLink());
            builder.setIsTitleBold(listing.getGoogleSearchAd().getTitleBold());
            builder.setColorText(listing.getGoogleSearchAd().getColorText());
            builder.setFontSizeTitle(listing.getGoogleSearchAd().getFontSizeTitle());
            builder.setChannel(listing.getGoogleSearchAd().getGadsenseChannelId());
            // Page number is the presenter's current page counter, read at load time.
            builder.setPage(mListingPresenter.getPageCounter());

            // Arms the single retry that the failure callback may use.
            mRetryLoadingBanner = true;
            adSearchBannerView.loadAd(builder.build());

            // The listener captures this builder so a retry can send the same request again.
            setSearchAdViewListener(adSearchBannerView, builder, adBannerPlaceholderViewHolder, listing);
        }

        return adSearchBannerView;
    }

    /**
     * Unlike the search banner this is built whatever the query state, and it is cached by
     * position only once it loads.
     */
    protected PublisherAdView loadNewNativeAdBanner(Listing listing, final int position, final AdListingViewHolder adBannerPlaceholderViewHolder) {
        final PublisherAdView adNativeBannerView = new PublisherAdView(getContext().get());
        adNativeBannerView.setAdSizes(getAdSize(listing.getGoogleNativeAd().getSize()));

        // The ad unit ID set on the publisher console.
        adNativeBannerView.setAdUnitId(listing.getGoogleNativeAd().getUnitId());
        final PublisherAdRequest.Builder builder = new PublisherAdRequest.Builder();
        // The "cv" custom targeting value is supplied by the subclass.
        builder.addCustomTargeting("cv", getTargetingValueForPublisherAdView());
        mRetryLoadingBanner = true;
        adNativeBannerView.loadAd(builder.build());
        setSearchAdViewListener(adNativeBannerView, builder, position, adBannerPlaceholderViewHolder, listing);

        return adNativeBannerView;
    }

    /**
     * Maps the listing's size string to a banner size: "300x250" gives a 300 by 250 size and
     * "FLUID" or any other string gives FLUID. The string must be non-null, since a switch on a
     * null String throws NullPointerException.
     */
    private AdSize getAdSize(String size) {
        AdSize adSize = AdSize.FLUID;
        switch (size) {
            case "FLUID":
                adSize = AdSize.FLUID;
                break;

            case "300x250":
                adSize = new AdSize(300, 250);
                break;
        }

        return adSize;
    }

    /**
     * Builds a service banner and caches it by position for subclasses to place later.
     */
    protected void loadNewServiceAdBanner(Listing listing, int position) {
        ServicesBannerView adView = new ServicesBannerView(getContext().get(), mServiceListener, listing, false);
        mLoadedServiceAdBannersMap.put(position, adView);
    }

    /**
     * Listener for search banners; it shows or hides the holder's cell and records load, failure
     * and click events.
     */
    private void setSearchAdViewListener(final SearchAdView searchAdView, final DynamicHeightSearchAdRequest.Builder builder, final AdListingViewHolder adBannerPlaceholderViewHolder, final Listing listing) {
        searchAdView.setAdListener(new AdListener() {

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();

                // The cell is revealed only once an ad is actually shown, so a failed load leaves
                // no empty gap in the list.
                adBannerPlaceholderViewHolder.setAdCellVisibility(true);
                TrackingUtils.trackEvent((Activity) getContext().get(), "ADSENSE", "LOADED", "LIST");
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                // Retries once through the shared flag. Example: load fails, flag clears, retry is
                // sent; if that fails too, the flag is already false and no further request is
                // made.
                if (mRetryLoadingBanner) {
                    mRetryLoadingBanner = false;
                    searchAdView.loadAd(builder.build());
                }

                // Hidden even while a retry is pending; a later successful load shows it again
                // through onAdLoaded.
                adBannerPlaceholderViewHolder.setAdCellVisibility(false);
                TrackingUtils.trackEvent((Activity) getContext().get(), "ADSENSE", "FAILED", "ERROR:" + Integer.toString(i) + "_LIST");
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
                // A click that leaves the app is tracked three ways; the listing must carry GA
                // tracking data here or these calls fail.
                TrackingUtils.trackGAEventTracking((Activity)getContext().get(), listing.getGaTracking().getClickEvent());
                TrackingUtils.trackEvent((Activity) getContext().get(), "ADSENSE", "OPENED", "LIST");
                TrackingUtils.trackEcommerceListingClick((Activity)getContext().get(), listing.getGaTracking().getEcommerce());

            }
        });


    }

    /**
     * Same flow as the search-banner listener, with the loaded publisher banner also cached by
     * position.
     */
    private void setSearchAdViewListener(final PublisherAdView publisherAdView, final PublisherAdRequest.Builder adRequest, final int position, final AdListingViewHolder adBannerPlaceholderViewHolder, final Listing listing) {
        publisherAdView.setAdListener(new AdListener() {

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();

                // Cached only after a successful load, so the map never holds a banner that
                // failed.
                mLoadedNativeAdBannersMap.put(position, publisherAdView);
                adBannerPlaceholderViewHolder.setAdCellVisibility(true);
                TrackingUtils.trackEvent((Activity) getContext().get(), "ADSENSE", "LOADED", "LIST");
            }

            // Shares the retry flag with search banners, so one failure anywhere can use up the
            // retry armed by the latest load.
            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                if (mRetryLoadingBanner) {
                    mRetryLoadingBanner = false;
                    publisherAdView.loadAd(adRequest.build());
                }

                adBannerPlaceholderViewHolder.setAdCellVisibility(false);
                TrackingUtils.trackEvent((Activity) getContext().get(), "ADSENSE", "FAILED", "ERROR:" + Integer.toString(i) + "_LIST");
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
                TrackingUtils.trackGAEventTracking((Activity)getContext().get(), listing.getGaTracking().getClickEvent());
                TrackingUtils.trackEvent((Activity) getContext().get(), "ADSENSE", "OPENED", "LIST");
                TrackingUtils.trackEcommerceListingClick((Activity)getContext().get(), listing.getGaTracking().getEcommerce());
            }
        });


    }

    /**
     * Example: 12 renders the day-count string with "12", while 31 or more renders it with "+30".
     */
    private void setNumberOfDays(final BaseListingViewHolder holder, Integer daysFromUpdate, boolean shouldShowUpdatedListing) {
        String publishedDate = daysFromUpdate <= DAYS_FROM_UPDATE_MAX ? getContext().get().getResources().getString(R.string.results_listing_days_from_update, String.valueOf(daysFromUpdate)) :  getContext().get().getResources().getString(R.string.results_listing_days_from_update, "+" + DAYS_FROM_UPDATE_MAX);
        holder.getPublishedDateTextView().setVisibility(View.VISIBLE);
        holder.getPublishedDateTextView().setText(publishedDate);
    }

    /**
     * Redesign twin of setNumberOfDays with identical formatting.
     */
    private void setNumberOfDaysRedesign(final BaseListingViewHolderRedesign holder, Integer daysFromUpdate, boolean shouldShowUpdatedListing) {
        String publishedDate = daysFromUpdate <= DAYS_FROM_UPDATE_MAX ? getContext().get().getResources().getString(R.string.results_listing_days_from_update, String.valueOf(daysFromUpdate)) :  getContext().get().getResources().getString(R.string.results_listing_days_from_update, "+" + DAYS_FROM_UPDATE_MAX);
        holder.getPublishedDateTextView().setVisibility(View.VISIBLE);
        holder.getPublishedDateTextView().setText(publishedDate);
    }


    /**
     * Overlay toggles used only by setAvailability and setAvailabilityRedesign.
     */
    private void setItemUnavailable(final BaseListingViewHolder holder) {
        holder.getItemUnavailableOverlay().setVisibility(View.VISIBLE);
    }

    private void setItemAvailable(final BaseListingViewHolder holder) {
        holder.getItemUnavailableOverlay().setVisibility(View.GONE);
    }

    private void setItemUnavailableRedesign(final BaseListingViewHolderRedesign holder) {
        holder.getItemUnavailableOverlay().setVisibility(View.VISIBLE);
    }

    private void setItemAvailableRedesign(final BaseListingViewHolderRedesign holder) {
        holder.getItemUnavailableOverlay().setVisibility(View.GONE);
    }

    /**
     * The label is uppercased from the string resource; any other status gives an empty label that
     * is still made visible.
     */
    protected void setListingIsUpdatedLayout(final BaseListingViewHolder holder, EnumUpdateStatus updateStatus) {
        String listingStatus = "";
        if (updateStatus == EnumUpdateStatus.NEW) {
            listingStatus = getContext().get().getResources().getString(R.string.new_listing).toUpperCase();
        } else if (updateStatus == EnumUpdateStatus.UPDATED) {
            listingStatus = getContext().get().getResources().getString(R.string.updated_listing).toUpperCase();
        }
        holder.getPublishedTodayOrYesterdayTextView().setText(listingStatus);
        holder.getPublishedTodayOrYesterdayTextView().setVisibility(View.VISIBLE);
    }

    protected void setListingIsUpdatedLayoutRedesign(final BaseListingViewHolderRedesign holder, EnumUpdateStatus updateStatus) {
        String listingStatus = "";
        if (updateStatus == EnumUpdateStatus.NEW) {
            listingStatus = getContext().get().getResources().getString(R.string.new_listing).toUpperCase();
        } else if (updateStatus == EnumUpdateStatus.UPDATED) {
            listingStatus = getContext().get().getResources().getString(R.string.updated_listing).toUpperCase();
        }
        holder.getPublishedTodayOrYesterdayTextView().setText(listingStatus);
        holder.getPublishedTodayOrYesterdayTextView().setVisibility(View.VISIBLE);
    }

    /**
     * Labels only the first two positions (0 and 1); it writes to the same view as the NEW and
     * UPDATED label, so calling it after setPublishedDate replaces that label, and when not
     * recommended it leaves the view unchanged.
     */
    protected void setListingIsRecommended(final BaseListingViewHolder holder, int position, Boolean isRecommended) {
        if (position < 2 && isRecommended != null && isRecommended) {
            holder.getPublishedTodayOrYesterdayTextView().setText(getContext().get().getResources().getString(R.string.recommended_listing_label).toUpperCase());
            holder.getPublishedTodayOrYesterdayTextView().setVisibility(View.VISIBLE);
        }
    }

    protected void setListingIsRecommendedRedesign(final BaseListingViewHolderRedesign holder, int position, Boolean isRecommended) {
        if (position < 2 && isRecommended != null && isRecommended) {
            holder.getPublishedTodayOrYesterdayTextView().setText(getContext().get().getResources().getString(R.string.recommended_listing_label).toUpperCase());
            holder.getPublishedTodayOrYesterdayTextView().setVisibility(View.VISIBLE);
        }
    }

    /**
     * Must run after setPublishedDate, because the " - " separator depends on the published-date
     * view's visibility and text. Non-partner types and empty client names hide the name; a null
     * listing type is treated as a partner listing.
     */
    protected void setPartnerName(final BaseListingViewHolder holder, Listing listing) {
        if ((listing.getListingType() != null && listing.getListingType() != EnumListingType.PARTNER_LISTING) || TextUtils.isEmpty(listing.getPartnerListing().getClientName())) {
            holder.getPartnerNameView().setVisibility(View.GONE);
        } else {
            String clientName = "";
            // Example: with "5 days" showing the name renders as " - ClientName", otherwise just
            // the name.
            if (holder.getPublishedDateTextView().getVisibility() == View.VISIBLE && !TextUtils.isEmpty(holder.getPublishedDateTextView().getText())) {
                clientName += " - ";
            }
            clientName += listing.getPartnerListing().getClientName();

            holder.getPartnerNameView().setText(clientName);
            holder.getPartnerNameView().setVisibility(View.VISIBLE);
        }
    }

    /**
     * Redesign twin of setPartnerName, with the same call-order rule.
     */
    protected void setPartnerNameRedesign(final BaseListingViewHolderRedesign holder, Listing listing) {
        if ((listing.getListingType() != null && listing.getListingType() != EnumListingType.PARTNER_LISTING) || TextUtils.isEmpty(listing.getPartnerListing().getClientName())) {
            holder.getPartnerNameView().setVisibility(View.GONE);
        } else {
            String clientName = "";
            if (holder.getPublishedDateTextView().getVisibility() == View.VISIBLE && !TextUtils.isEmpty(holder.getPublishedDateTextView().getText())) {
                clientName += " - ";
            }
            clientName += listing.getPartnerListing().getClientName();

            holder.getPartnerNameView().setText(clientName);
            holder.getPartnerNameView().setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hidden both when the listing has no location and when LocationUtils yields an empty name, so
     * recycled rows never keep an old location.
     */
    protected void setListingLocationRedesign(final BaseListingViewHolderRedesign holder, Listing listing) {
        if (listing.getPartnerListing().getLocation() != null) {
            String locationName = LocationUtils.getMostAccurateLocationName(listing.getPartnerListing().getLocation());

            if (!TextUtils.isEmpty(locationName)) {
                holder.getListingLocationView().setVisibility(View.VISIBLE);
                holder.getListingLocationView().setText(locationName);
            } else {
                holder.getListingLocationView().setVisibility(View.GONE);
            }
        } else {
            holder.getListingLocationView().setVisibility(View.GONE);
        }
    }

    /**
     * Closes the prompt without sending feedback; resetting the position keeps it hidden on later
     * binds.
     */
    private void setNoFeedbackButton(final View rateAppLayout) {
        Button feedbackButton = (Button) rateAppLayout.findViewById(R.id.no_feedback_button);
        feedbackButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AnimationUtils.fadeOut(rateAppLayout);
                mRateAppPosition = -1;
            }
        });
    }

    /**
     * Sends feedback only when a feedback configuration was given to showRateApp, but always
     * closes the prompt and tracks FEEDBACK.
     */
    private void setGiveFeedbackButton(final View rateAppLayout) {
        Button feedbackButton = (Button) rateAppLayout.findViewById(R.id.yes_feedback_button);
        feedbackButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mFeedBackConfiguration != null) {
                    Feedback.send(getContext().get(), mFeedBackConfiguration);
                }

                AnimationUtils.fadeOut(rateAppLayout);
                mRateAppPosition = -1;

                mRateAppPresenter.trackRateAction("app_rating","FEEDBACK", null);
            }
        });
    }

    /**
     * Opens the store entry for this app and marks the prompt never to be shown again before
     * tracking RATE_NOW.
     */
    private void setRateNowButton(final View rateAppLayout) {
        Button rateNow = (Button) rateAppLayout.findViewById(R.id.rate_app_now_button);
        rateNow.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                OpenApplication.openGooglePlayEntry(getContext().get(), BaseApplication.PACKAGE_NAME);
                AnimationUtils.fadeOut(rateAppLayout);
                mRateAppPosition = -1;

                mRateAppPresenter.setNeverShowAgain(getContext().get(), true);
                mRateAppPresenter.trackRateAction("app_rating","RATE_NOW", null);
            }
        });
    }

    /**
     * Postpones the prompt: sets rate-later, resets the search counter the presenter keeps, then
     * tracks RATE_LATER.
     */
    private void setRateLaterButton(final View rateAppLayout) {
        Button rateLater = (Button) rateAppLayout.findViewById(R.id.rate_later_app_button);
        rateLater.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AnimationUtils.fadeOut(rateAppLayout);
                mRateAppPosition = -1;

                mRateAppPresenter.setRateAppLater(true, getContext().get());
                mRateAppPresenter.resetNumberOfSearches(getContext().get());
                mRateAppPresenter.trackRateAction("app_rating","RATE_LATER", null);
            }
        });
    }

    /**
     * Moves from the like panel to the rate panel and tracks LIKE; the prompt stays open for the
     * next choice.
     */
    private void setLikeAppButton(final View rateAppLayout) {
        Button likeApp = (Button) rateAppLayout.findViewById(R.id.yes_like_button);
        likeApp.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AnimationUtils.animateLeftToRight(rateAppLayout.findViewById(R.id.like_jalvobex_layout), rateAppLayout.findViewById(R.id.rate_jalvobex_layout));
                mRateAppPresenter.trackRateAction("app_rating","LIKE", null);
            }
        });
    }

    /**
     * Moves to the feedback panel and marks the prompt never to be shown again as soon as dislike
     * is chosen.
     */
    private void setDontLikeAppButton(final View rateAppLayout) {
        Button dontLikeApp = (Button) rateAppLayout.findViewById(R.id.no_like_button);
        dontLikeApp.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AnimationUtils.animateLeftToRight(rateAppLayout.findViewById(R.id.like_jalvobex_layout), rateAppLayout.findViewById(R.id.feedback_jalvobex_layout));
                mRateAppPresenter.setNeverShowAgain(getContext().get(), true);
                mRateAppPresenter.trackRateAction("app_rating","DONT_LIKE", null);
            }
        });
    }

    /**
     * Null-safe pass-through to the holder's sharing state.
     */
    public void setSharingItem(final boolean isSharing, final BaseListingViewHolder baseListingViewHolder) {
        if (baseListingViewHolder != null) {
            baseListingViewHolder.setSharingItem(isSharing);
        }
    }

    /**
     * The model is updated first so the count survives recycling; onViewAttachedToWindow reapplies
     * it later. A non-redesign path casts to BaseListingViewHolder.
     */
    public void setListingsClicks(int newClicks, int position, final RecyclerView.ViewHolder baseListingViewHolder) {
        mData.get(position).getPartnerListing().setClicks(newClicks);

        if (baseListingViewHolder != null) {
            if (isRedesign() && baseListingViewHolder instanceof BaseListingViewHolderRedesign) {
                ((BaseListingViewHolderRedesign) baseListingViewHolder).setListingClicks(newClicks);
            } else {
                ((BaseListingViewHolder) baseListingViewHolder).setListingClicks(newClicks);
            }
        }
    }


    /**
     * Swipe-delete callback; it removes by the holder's current adapter position, which is -1
     * while layout is pending, so the bounds check skips that case.
     */
    @Override
    public void onRemoveItem(RecyclerView.ViewHolder holder) {
        int position = holder.getAdapterPosition();

        if (position >= 0 && position < mData.size()) {
            Listing listing = mData.get(position);

            if (listing != null) {
                mData.remove(position);
                notifyItemRemoved(position);
                notifyItemRangeChanged(position, mData.size() - position);

                // The listener gets the removed listing and its former position after the list has
                // shrunk.
                mListener.onDiscardListingItem(position, listing);
            }
        }
    }

    /**
     * Share callback with the same position checks as removal; the list is not changed.
     */
    @Override
    public void onShareItem(RecyclerView.ViewHolder holder) {
        int position = holder.getAdapterPosition();

        if (position >= 0 && position < mData.size()) {
            Listing listing = mData.get(position);

            if (listing != null) {
                mListener.onShareListingItem(listing, position);
            }
        }
    }

    /**
     * Reapplies the stored click count each time a partner-listing row comes on screen, so counts
     * changed while the row was off screen show correctly.
     */
    @Override
    public void onViewAttachedToWindow(final RecyclerView.ViewHolder holder) {
        if ( (holder instanceof BaseListingViewHolder) || (holder instanceof  BaseListingViewHolderRedesign) ) {
            int position = holder.getAdapterPosition();

            if (position >= 0 && position < mData.size() &&
                    mData.get(position).getListingType() == EnumListingType.PARTNER_LISTING) {

                if (holder instanceof BaseListingViewHolder) {
                    ((BaseListingViewHolder) holder).setListingClicks(mData.get(position).getPartnerListing().getClicks());
                }
                else {
                    ((BaseListingViewHolderRedesign) holder).setListingClicks(mData.get(position).getPartnerListing().getClicks());
                }
            }
        }
    }

    /**
     * Clears the static fade-in history for every adapter, not just this one.
     */
    public void emptyImages() {
        BaseListingRecyclerAdapter.AnimateFirstDisplayListener.emptyImages();
    }

    /**
     * Needs mContext, which is set only once onCreateViewHolder has run.
     */
    public boolean isRedesign() {
        return mListingPresenter.isRedesign(mContext.get());
    }

    /**
     * Applies only to BaseListingViewHolder; any other holder is ignored.
     */
    public void setRecommendedVisibility(final RecyclerView.ViewHolder holder, int visibility) {
        if (holder != null && holder instanceof BaseListingViewHolder) {
            ((BaseListingViewHolder) holder).setRecommendedVisibility(visibility);
        }
    }

    /**
     * Redesign counterpart; it ignores holders of any other class.
     */
    public void setRecommendedVisibilityRedesign(final RecyclerView.ViewHolder holder, int visibility) {
        if (holder != null && holder instanceof BaseListingViewHolderRedesign) {
            ((BaseListingViewHolderRedesign) holder).setRecommendedVisibility(visibility);
        }
    }
}
