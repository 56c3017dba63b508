/*
 * Fills in the intermediate listing screen of the homes app on top of
 * BaseIntermediateDetailActivity, which owns the presenter fields and calls the hooks overridden
 * here. Each presenter getter builds its presenter on first use from the application's two
 * components and caches it in the inherited field, so later calls share one instance.
 * getDataFromIntent loads the listing, its position and the search parameters. The view hooks then
 * read mListing to fill in the price, details and rating, and the menu actions share the listing,
 * toggle the favorite, open the map or discard the listing.
 */
package com.jalvobex.homes.views.activities;

import android.content.Intent;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.support.customtabs.CustomTabsIntent;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.jalvobex.homes.R;
import com.jalvobex.homes.mvp.presenters.FavoritesPresenter;
import com.jalvobex.homes.mvp.presenters.ListingResultsPresenter;
import com.jalvobex.homes.mvp.presenters.SearchPresenter;
import com.jalvobex.homes.mvp.presenters.SharedListingPresenter;
import com.jalvobex.homes.mvp.presenters.TrackDataPresenter;
import com.jalvobex.homes.views.adapters.HomesSimilarListingsAdapter;
import com.jalvobex.homes.views.application.HomesApplication;
import com.jalvobex.homes.views.receivers.CustomTabsActionReceiver;
import com.jalvobex.mobile.model.entities.v4.common.Listing;
import com.jalvobex.mobile.model.entities.v4.common.SearchParameters;
import com.jalvobex.mobile.model.entities.v4.common.response.StatusResponseTiming;
import com.jalvobex.mobile.model.entities.v4.enums.EnumMobileSearchTypeSource;
import com.jalvobex.mvp.presenters.BaseListingPresenter;
import com.jalvobex.mvp.presenters.BaseSearchPresenter;
import com.jalvobex.mvp.presenters.BaseSharedListingPresenter;
import com.jalvobex.mvp.presenters.BaseTrackDataPresenter;
import com.jalvobex.views.activities.BaseIntermediateDetailActivity;
import com.jalvobex.views.adapters.BaseSimilarListingRecyclerAdapter;
import com.jalvobex.views.listeners.OnListingClickListener;
import com.jalvobex.views.subviews.SimilarListingCarousel;
import com.jalvobex.views.utils.TrackingUtils;
import com.jalvobex.views.utils.Utils;

import java.util.List;

public class IntermediateDetailActivity extends BaseIntermediateDetailActivity {

    @Override
    protected BaseListingPresenter getListingPresenter() {
        // Built lazily so the base class can call this at any point in setup; setListingPrice and
        // setListingDetails cast the result to ListingResultsPresenter, so it must stay that type.
        if (mListingPresenter == null) {
            mListingPresenter = new ListingResultsPresenter(this, null,
                    HomesApplication.getBaseComponent(this), HomesApplication.getComponent(this));
        }
        return mListingPresenter;
    }

    @Override
    protected BaseListingPresenter getFavoritesPresenter() {
        // Cached the same way; addRemoveFavorite casts this result to FavoritesPresenter.
        if (mFavoritesPresenter == null) {
            mFavoritesPresenter = new FavoritesPresenter(this, null,
                    HomesApplication.getBaseComponent(this), HomesApplication.getComponent(this));
        }
        return mFavoritesPresenter;
    }

    @Override
    protected BaseTrackDataPresenter getTrackDataPresenter() {
        if (mTrackDataPresenter == null) {
            mTrackDataPresenter = new TrackDataPresenter(
                    HomesApplication.getBaseComponent(this), HomesApplication.getComponent(this));
        }
        return mTrackDataPresenter;
    }

    @Override
    protected BaseSearchPresenter getSearchPresenter() {
        if (mSearchPresenter == null) {
            mSearchPresenter = new SearchPresenter(this, HomesApplication.getBaseComponent(this),
                    HomesApplication.getComponent(this));
        }
        return mSearchPresenter;
    }

    @Override
    protected BaseSharedListingPresenter getSharedSearchesPresenter() {
        if (mSharedPresenter == null) {
            mSharedPresenter = new SharedListingPresenter(HomesApplication.getBaseComponent(this),
                    HomesApplication.getComponent(this));
        }
        return mSharedPresenter;
    }

    @Override
    protected BaseSimilarListingRecyclerAdapter newSimilarListingAdapter(
            List<Listing> similarListings, BaseListingPresenter listingPresenter,
            OnListingClickListener onListingClickListener, int itemPosition) {
        // The last argument is a source tag handed to the adapter; ListingDetailActivity builds
        // the same adapter with RELATED instead.
        return new HomesSimilarListingsAdapter(similarListings, listingPresenter,
                onListingClickListener, itemPosition, "RECOMMENDED_INTERMEDIATE");
    }

    @Override
    protected Class getListingDetailActivity() {
        return ListingDetailActivity.class;
    }

    @Override
    protected void getDataFromIntent() {
        // With no extras, all three fields keep their previous values; when extras exist but hold
        // no listing_position, the position becomes -1.
        if (getIntent().getExtras() != null) {
            mListing = (Listing) getIntent().getExtras().getSerializable("listing");
            mListingPosition = getIntent().getIntExtra("listing_position", -1);
            mSearchParameters = (SearchParameters) getIntent().getSerializableExtra(
                    "search_parameters");
            // A listing opened without search context still gets parameters, marked as a regular
            // search, so later code has a non-null object to read.
            if (mSearchParameters == null) {
                mSearchParameters = new SearchParameters();
                mSearchParameters.setSearchTypeSource(EnumMobileSearchTypeSource.REGULAR);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Each matched case runs its action and then breaks to the call below, so every item,
        // handled or not, is also passed to the superclass.
        switch (item.getItemId()) {

            case R.id.action_share:
                onShareItem(getResources().getString(R.string.share_item_message));
                break;

            case R.id.action_favorite:
                addRemoveFavorite();
                break;

            case R.id.action_map:
                showListingInMap();
                break;

            case R.id.action_discard:
                setListingDiscardedResult();
                break;

        }
        return super.onOptionsItemSelected(item);
    }

    private void showListingInMap(){
        // Only the listing travels to the map screen; the search parameters and position stay
        // here.
        Intent intent = new Intent(getContext(), MapDetailActivity.class);
        intent.putExtra("listing", mListing);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        startActivity(intent);
    }

    @Override
    protected void setListingPrice() {
        TextView priceTextView = (TextView) ButterKnife.findById(this, R.id.textview_listingitem_price);
        priceTextView.setText(((ListingResultsPresenter) getListingPresenter()).getPriceWithCurrencySymbol(mListing));
    }

    @Override
    protected void setListingDetails() {
        String area = ((ListingResultsPresenter) getListingPresenter()).getAreaWithMeasureUnitSymbol(mListing);
        String pricePerArea = ((ListingResultsPresenter) getListingPresenter()).getPricePerAreaWithSymbol(mListing);
        String numberOfRooms = ((ListingResultsPresenter) getListingPresenter()).getNumberOfRoomsString(mListing);
        String numberOfBathrooms = ((ListingResultsPresenter) getListingPresenter()).getNumberOfBathrooms(mListing);

        // A part after the first gets a leading space only when the builder already holds text.
        // With area "80 m2", price per area "2500/m2", rooms "3 rooms" and bathrooms "2 baths",
        // the result is "80 m2 2500/m2 3 rooms 2 baths"; with an empty area, the price per area
        // starts the text with no space.
        StringBuilder details = new StringBuilder();
        details.append(area);
        pricePerArea = !TextUtils.isEmpty(details) ? " " + pricePerArea : pricePerArea;
        details.append(pricePerArea);
        numberOfRooms = !TextUtils.isEmpty(details) ? " " + numberOfRooms : numberOfRooms;
        details.append(numberOfRooms);
        numberOfBathrooms = !TextUtils.isEmpty(details) ? " " + numberOfBathrooms : numberOfBathrooms;
        details.append(numberOfBathrooms);
        // When all four parts are empty, the details row is hidden instead of shown blank.
        if (!TextUtils.isEmpty(details.toString())) {
            ((TextView) ButterKnife.findById(this, R.id.listing_details)).setText(details);
        }
        else {
            ((TextView) ButterKnife.findById(this, R.id.listing_details)).setVisibility(View.GONE);
        }
    }

    @Override
    protected void showSimilarListings(List<Listing> similarListingList) {
        // Position 1 and the intermediate tag come through newSimilarListingAdapter, so an
        // override of that method also changes the adapter used here.
        BaseSimilarListingRecyclerAdapter adapter = newSimilarListingAdapter(similarListingList,
                getListingPresenter(), this, 1);

        mSimilarListingCarousel = new SimilarListingCarousel(adapter);
        setFeaturedVisibility(mSimilarListingCarousel, View.VISIBLE);
    }

    @Override
    protected void openChromeCustomTab(Listing listing, boolean stayOnApplication) {
        CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
        mCustomTabActivityHelper.setCustomTabListingActions(listing, builder,
                CustomTabsActionReceiver.class, getString(R.string.share_item_message));
        mCustomTabActivityHelper.openChromeCustomTab(builder, this, listing, stayOnApplication);
        // Set only after the tab has been opened, recording in the inherited flag that the user
        // left for a custom tab.
        mCommingBackFromChromeTab = true;
    }

    @Override
    protected void setRatingBar() {

        TextView tvScoreDescription = (TextView) findViewById(R.id.textview_listingitem_rating_price_description);
        RatingBar rbRating = (RatingBar) findViewById(R.id.ratingbar_listingitem_rating);
        LinearLayout llRatingStars = (LinearLayout) findViewById(R.id.linearlayout_listingitem_rating_stars);

        // A partner listing with no rating hides the whole star row; the code below assumes a
        // rating is present.
        if (mListing.getPartnerListing().getRating() == null) {
            llRatingStars.setVisibility(View.GONE);
        }
        else {
            llRatingStars.setVisibility(View.VISIBLE);

            // score is on a 0-100 scale, mapped to 1-5 stars
            int score = (float) 5 * mListing.getPartnerListing().getRating().getScore() / 100 > 1 ?
                    Math.round((float) 5 * mListing.getPartnerListing().getRating().getScore() / 100):
                    1;

            // The star count never drops below 1. A score of 70 gives 5*70/100 = 3.5, which rounds
            // to 4. A score of 20 gives exactly 1.0, which is not above 1, so the minimum of 1
            // applies. A score of 100 gives 5.
            if (score < 1) {
                score = 1;
            }

            // The description text is looked up by the resource name that Utils.getRatingKey
            // builds from the star count.
            tvScoreDescription.setText(Utils.getStringResourceByName(Utils.getRatingKey(score)));
            rbRating.setNumStars(5);
            rbRating.setRating(score);
            // Gray colors the empty parts of the bar and yellow the filled stars; every star count
            // from 1 to 5 uses the same five-star color.
            int gray = ContextCompat.getColor(getContext(), R.color.index_rating_no_star_color);
            int yellow;
            switch (score) {
                case 1:
                case 2:
                case 3:
                case 4:
                case 5:
                    yellow = ContextCompat.getColor(getContext(), R.color.index_rating_5_star_color);
                    break;
                default:
                    yellow = ContextCompat.getColor(getContext(), R.color.index_rating_no_star_color);
                    break;
            }

            // Drawable.setTint exists only from API 21, so older devices keep the default bar
            // colors. mutate() gives this bar its own drawable state, so the tint does not spread
            // to other views that share the drawable. Layers 0 and 1 are the background and the
            // secondary progress, and layer 2 is the filled progress.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                ((LayerDrawable) rbRating.getProgressDrawable()).getDrawable(0).mutate().setTint(gray);
                ((LayerDrawable) rbRating.getProgressDrawable()).getDrawable(1).mutate().setTint(gray);
                ((LayerDrawable) rbRating.getProgressDrawable()).getDrawable(2).mutate().setTint(yellow);
            }
        }
    }

    protected void addRemoveFavorite() {
        // The toggle follows the listing's current favorite flag, and setFavoriteResult runs after
        // either branch.
        if (mListing.getPartnerListing().isFavorite()) {
            ((FavoritesPresenter) getFavoritesPresenter()).removeFavorite(mListing);
        }
        else {
            ((FavoritesPresenter) getFavoritesPresenter()).addFavorite(mListing);
        }
        setFavoriteResult();
    }

    @Override
    public void trackResponseTiming(StatusResponseTiming responseTiming) {
        TrackingUtils.trackTimingEvent(this, responseTiming);
    }
}
