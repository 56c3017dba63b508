/*
 * Injects a ReportListingUseCaseController into a BaseReportListingPresenter. injectMembers
 * assigns the presenter's mReportListingUseCase field directly from the stored provider, while the
 * constructor and create factory only store that provider.
 */
package com.jalvobex.mvp.presenters;

import com.jalvobex.domain.common.ReportListingUseCaseController;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BaseReportListingPresenter_MembersInjector implements
    MembersInjector<BaseReportListingPresenter> {
  private final Provider<ReportListingUseCaseController> mReportListingUseCaseProvider;

  public BaseReportListingPresenter_MembersInjector(
      Provider<ReportListingUseCaseController> mReportListingUseCaseProvider) {
    this.mReportListingUseCaseProvider = mReportListingUseCaseProvider;
  }

  public static MembersInjector<BaseReportListingPresenter> create(
      Provider<ReportListingUseCaseController> mReportListingUseCaseProvider) {
    return new BaseReportListingPresenter_MembersInjector(mReportListingUseCaseProvider);
  }

  @Override
  public void injectMembers(BaseReportListingPresenter instance) {
    // A null target throws a NullPointerException before the provider is called, so no dependency
    // is created for it.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mReportListingUseCase = mReportListingUseCaseProvider.get();
  }
}
