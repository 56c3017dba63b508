/*
 * Loading-aware contract whose only callback receives the uploaded file's data as a string.
 */
package com.jalvobex.mvp.views;

/**
 * Receives the data of an uploaded file.
 */
public interface FileUploadView extends LoadDataView {

    void fileUploadedResult(String uploadedFileData);
}
