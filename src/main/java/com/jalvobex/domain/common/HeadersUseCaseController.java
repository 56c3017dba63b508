/*
 * Holds no state and has no behaviour; its only member is the no-argument constructor.
 */
package com.jalvobex.domain.common;

/**
 * Controller of the request headers. The headers themselves live in SingletonCommon, where the
 * presenters build them and the RestDataSource reads them.
 */
public class HeadersUseCaseController {

    public HeadersUseCaseController() {
    }
}
