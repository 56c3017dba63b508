/*
 * Response of an upload: a status and one string of uploaded-file data, which has no setter and so
 * comes only from the JSON.
 */
package com.jalvobex.mobile.model.entities.v4.common.response;

import com.google.gson.annotations.Expose;
import com.jalvobex.mobile.model.entities.v4.common.Status;

import java.io.Serializable;

/**
 * Answer to an image upload: the status and the data of the uploaded file (its URL).
 */
public class FileUploadResponse implements Serializable {

	@Expose
	private Status status;

	@Expose
	private String uploadedFileData;

	public FileUploadResponse() {}

	public Status getStatus() {
		return status;
	}

	public void setStatus(Status status) {
		this.status = status;
	}

	public String getUploadedFileData() {
		return uploadedFileData;
	}
}
