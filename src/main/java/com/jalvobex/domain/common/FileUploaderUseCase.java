/*
 * A single call that takes a local file path and a description.
 */
package com.jalvobex.domain.common;

/**
 * Uploads an image file with a description.
 */
public interface FileUploaderUseCase {

    void uploadFile(String filePath, String description);
}
