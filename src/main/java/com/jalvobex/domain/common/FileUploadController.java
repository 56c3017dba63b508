/*
 * Uploads an image file through the data source and relays the upload response from the bus to the
 * presenter unchanged.
 */
package com.jalvobex.domain.common;

import com.jalvobex.mobile.model.entities.v4.common.response.FileUploadResponse;
import com.jalvobex.mobile.model.rest.RestDataSource;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

public class FileUploadController extends BaseUseCase implements FileUploaderUseCase {

    public FileUploadController(RestDataSource dataSource, Bus uiBus, Bus backgroundBus) {
        super(dataSource, uiBus, backgroundBus);
    }

    @Override
    public void uploadFile(String filePath, String description) {
        // Registers before the upload starts so the @Subscribe handler below is on the bus when
        // the response is posted.
        registerBus();
        // Removes every "file:/" occurrence, e.g. "file:/sdcard/a.jpg" becomes "sdcard/a.jpg".
        filePath = filePath.replace("file:/","");
        mDataSource.uploadImage(filePath, description);
    }

    //OTTO
    @Subscribe
    public void onFileUploaded(FileUploadResponse fileUploadResponse) {
        sendObjectToPresenter(fileUploadResponse);
    }

    @Override
    protected void sendObjectToPresenter(Object result) { mUiBus.post(result);   }

    @Override
    protected boolean mergeUserPrefsInResponse(Object userPreferences, Object response) {    return true;  }
}
