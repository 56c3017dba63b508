/*
 * Uploads an image file for either the user or a listing and reports the result to a
 * FileUploadView. An upload call registers the presenter, shows loading and asks the controller to
 * upload under a fixed kind, "user" or "listing". The response arrives through the subscribed
 * method, which hides loading, records response timing and shows either the error or the uploaded
 * file data.
 */
package com.jalvobex.mvp.presenters;

import android.content.Context;

import com.jalvobex.di.BaseDomainComponent;
import com.jalvobex.domain.common.FileUploadController;
import com.jalvobex.mobile.model.entities.v4.common.response.FileUploadResponse;
import com.jalvobex.mobile.model.rest.RestUtils;
import com.jalvobex.mvp.views.FileUploadView;
import com.jalvobex.mvp.views.MVPView;
import com.squareup.otto.Subscribe;

import javax.inject.Inject;

public class FileUploadPresenter extends Presenter {

    /**
     * Attributes
     */

    @Inject
    public FileUploadController mFileUploadController;

    private MVPView mMVPView;
    private FileUploadView mFileUploadView;

    /**
     * Dependency Injection
     */

    public FileUploadPresenter(MVPView mvpView,
                               FileUploadView fileUploadView,
                               BaseDomainComponent baseDomainComponent) {
        mMVPView = mvpView;
        mFileUploadView = fileUploadView;
        dependencyDomainInjection(baseDomainComponent);
    }

    private void dependencyDomainInjection(BaseDomainComponent baseDomainComponent) {
        baseDomainComponent.inject(this);
    }

    @Override
    public Context getContext() {
        // Requires mMVPView to be set; unlike the other presenters here, there is no
        // application-context fallback.
        return mMVPView.getContext();
    }

    /**
     * Bus events
     */

    @Subscribe
    public void onReceiveFileUploadResponse(FileUploadResponse fileUploadResponse) {
        mFileUploadView.hideLoading();

        // Timing is tracked only when the view, the response and its status are all present.
        if (mMVPView != null && fileUploadResponse != null && fileUploadResponse.getStatus() != null) {
            mMVPView.trackResponseTiming(fileUploadResponse.getStatus().getResponseTimingMillis());
        }

        if (RestUtils.responseWithError(fileUploadResponse.getStatus())) {
            mFileUploadView.showError(fileUploadResponse.getStatus());
        } else {
            mFileUploadView.fileUploadedResult(fileUploadResponse.getUploadedFileData());
        }
    }


    /**
     * Public Methods
     */

    public void uploadUserImage(String fileUploadPath) {
        // Registering before the upload starts means the response handler is subscribed before the
        // response can arrive.
        register();
        mFileUploadView.showLoading();
        mFileUploadController.uploadFile(fileUploadPath, "user");
    }

    public void uploadListingImage(String fileUploadPath) {
        register();
        mFileUploadView.showLoading();
        mFileUploadController.uploadFile(fileUploadPath, "listing");
    }


}
