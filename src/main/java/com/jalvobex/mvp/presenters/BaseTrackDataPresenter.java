/*
 * Base for presenters that report listing activity. trackDataRequest hands a partner listing's IDs
 * and position to the track-data use case. trackListing turns a listing event into click info,
 * sends it to a Firebase callable function and passes the returned score to a listener. Subclasses
 * build the click info in generateClickInfo. The constructor runs injection, so the controllers
 * are set before any public method can be called. The cloud call is asynchronous, and its outcome
 * reaches only the listener or the log.
 */
package com.jalvobex.mvp.presenters;

import android.support.annotation.NonNull;
import android.util.Log;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.functions.FirebaseFunctions;
import com.google.firebase.functions.FirebaseFunctionsException;
import com.google.firebase.functions.HttpsCallableReference;
import com.google.firebase.functions.HttpsCallableResult;
import com.jalvobex.di.BaseDomainComponent;
import com.jalvobex.domain.common.ConfigurationUseCaseController;
import com.jalvobex.domain.common.CountriesUseCaseController;
import com.jalvobex.domain.common.TrackDataUseCaseController;
import com.jalvobex.mobile.model.entities.v4.common.Listing;
import com.jalvobex.mobile.model.entities.v4.common.PartnerListing;
import com.jalvobex.mobile.model.entities.v4.common.currentClicks.ClickListingInfo;
import com.jalvobex.mobile.model.entities.v4.common.currentClicks.ClickListingRecommended;
import com.jalvobex.mobile.model.entities.v4.common.request.TrackDataRequest;
import com.jalvobex.mobile.model.entities.v4.enums.EnumListingEvents;
import com.jalvobex.mobile.model.entities.v4.enums.EnumListingType;
import com.jalvobex.views.application.BaseApplication;
import com.jalvobex.views.listeners.OnClickListingListener;
import com.jalvobex.views.utils.RemoteConfigTests;

import javax.inject.Inject;

public abstract class BaseTrackDataPresenter {

    /**
     * Attributes
     */

    @Inject
    public TrackDataUseCaseController mTrackDataUseCase;
    @Inject
    public ConfigurationUseCaseController mConfigurationController;
    @Inject
    public CountriesUseCaseController mCountriesController;

    /**
     * Constructor
     */

    public BaseTrackDataPresenter(BaseDomainComponent baseDomainComponent) {
        // Running injection in the base constructor means every subclass has its controllers
        // before its own constructor body runs.
        dependencyDomainInjection(baseDomainComponent);
    }

    /**
     * Inject Dependencies
     */

    private void dependencyDomainInjection(BaseDomainComponent baseDomainComponent) {
        baseDomainComponent.inject(this);
    }

    /**
     * Public methods
     */

    public void trackDataRequest(Integer position, Listing listing) {
        // Only partner listings are tracked; any other type returns without a request. For
        // example, a partner listing shown at position 3 sends its partner ID, its search ID and
        // 3.
        if (listing.getListingType() == EnumListingType.PARTNER_LISTING) {
            TrackDataRequest trackDataRequest = new TrackDataRequest();
            trackDataRequest.setListingID(listing.getPartnerListing().getId());
            trackDataRequest.setSearchID(listing.getPartnerListing().getSearchID());
            trackDataRequest.setListingPosition(position);
            mTrackDataUseCase.requestTrackData(trackDataRequest);
        }
    }

    /**
     * Sends a click event only for a partner listing, with current clicks enabled in the
     * configuration and a non-null event. Otherwise nothing is sent. The score of this click
     * reaches this clickListener.
     */
    public void trackListing(Listing listing,
                             EnumListingEvents event,
                             final OnClickListingListener clickListener) {
        // The checks short-circuit, so generateClickInfo runs only once the listing type, the
        // configuration and the event all qualify.
        if (listing.getListingType() == EnumListingType.PARTNER_LISTING
                && mConfigurationController.showCurrentClicks()
                && event != null) {

            insertListingClick(generateClickInfo(listing, event), clickListener);
        }
    }

    /**
     * Private methods
     */

    private Task<String> insertClick(ClickListingInfo click, final OnClickListingListener clickListener) {
        // Unless the recommended-score remote test is on for this app, the viewed time is cleared
        // on the passed click object itself before it is sent. The caller's object is changed as a
        // result.
        if (!RemoteConfigTests.getRecommendedScoreTest(BaseApplication.getAppContext())) {
            click.setViewedSec(null);
        }

        // Call the cloud function that stores the listing event
        FirebaseFunctions firebaseFunctions = FirebaseFunctions.getInstance(BaseApplication.firebaseApp);
        // The function name is fixed here, and the click is sent as the map built by convertToMap.
        HttpsCallableReference httpsCallableReference = firebaseFunctions.getHttpsCallable("insertListingEvent_v2");
        return httpsCallableReference
                .call(click.convertToMap())
                .continueWith(new Continuation<HttpsCallableResult, String>() {
                    @Override
                    public String then(@NonNull Task<HttpsCallableResult> task) throws Exception {
                        // This continuation runs on either success or failure, but if the task
                        // has failed then getResult() will throw an Exception which will be
                        // propagated down.
                        String result = (String) task.getResult().getData();
                        // The listener hears the score only after a successful call. A failed
                        // call, a non-String result or a throw from showScore all make the
                        // returned task fail instead.
                        clickListener.showScore(result);
                        return result;
                    }
                });
    }

    private void insertListingClick(ClickListingInfo click, OnClickListingListener clickListener) {
        // The completion listener only logs. Neither success nor failure reaches the caller beyond
        // what the continuation already passed to clickListener.
        insertClick(click, clickListener)
                .addOnCompleteListener(new OnCompleteListener<String>() {
                    @Override
                    public void onComplete(@NonNull Task<String> task) {
                        // isSuccessful is false both when the cloud call failed and when the
                        // continuation threw, so both cases land in the failure log.
                        if (task.isSuccessful()) {
                            // Task completed successfully
                            Log.d("Jalvobex", "Click inserted successfully!!");
                        } else {
                            // Task failed with an exception
                            Log.d("Jalvobex", "Click insertion failed :(");
                            Exception e = task.getException();
                            if (e instanceof FirebaseFunctionsException) {
                                FirebaseFunctionsException ffe = (FirebaseFunctionsException) e;
                                FirebaseFunctionsException.Code code = ffe.getCode();
                                Object details = ffe.getDetails();
                            }
                        }
                    }
                });
    }

    /**
     * Abstract Methods
     */

    protected abstract ClickListingInfo generateClickInfo(Listing listing, EnumListingEvents event);
    protected abstract ClickListingRecommended generateClickListingRecommended(PartnerListing partnerListing);
    protected abstract String generatePath(PartnerListing partnerListing);


}
