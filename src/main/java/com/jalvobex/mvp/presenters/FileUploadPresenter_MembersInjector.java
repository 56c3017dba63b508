/*
 * Sets a FileUploadPresenter's UI bus and upload controller from the two providers kept since
 * construction. create is a static factory equivalent to the constructor.
 */
package com.jalvobex.mvp.presenters;

import com.jalvobex.domain.common.FileUploadController;
import com.squareup.otto.Bus;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FileUploadPresenter_MembersInjector implements MembersInjector<FileUploadPresenter> {
  private final Provider<Bus> mUIBusProvider;

  private final Provider<FileUploadController> mFileUploadControllerProvider;

  public FileUploadPresenter_MembersInjector(
      Provider<Bus> mUIBusProvider,
      Provider<FileUploadController> mFileUploadControllerProvider) {
    this.mUIBusProvider = mUIBusProvider;
    this.mFileUploadControllerProvider = mFileUploadControllerProvider;
  }

  public static MembersInjector<FileUploadPresenter> create(
      Provider<Bus> mUIBusProvider,
      Provider<FileUploadController> mFileUploadControllerProvider) {
      return new FileUploadPresenter_MembersInjector(
            mUIBusProvider,
                mFileUploadControllerProvider);
  }


  @Override
  public void injectMembers(FileUploadPresenter instance) {
    // A null presenter is rejected before any provider is asked.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Both providers are asked on every injection, bus first, so the presenter gets whatever each
    // provider returns at that moment.
    instance.mUIBus = mUIBusProvider.get();
    instance.mFileUploadController = mFileUploadControllerProvider.get();
  }


}
