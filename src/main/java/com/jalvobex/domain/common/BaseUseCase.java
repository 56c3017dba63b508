/*
 * Holds the caching logic shared by the controllers. objectRepository and objectRepositorySync
 * decide whether a local copy can answer, and processResponseObject decides what to keep when the
 * answer comes back on the RestBus. On the asynchronous path these two calls are tied together
 * through mLocalCopies and mAnsweredLocally, which remember, per response class, the copy sent
 * with the request and whether that copy was itself the answer. The blocking path needs no such
 * state because it sees the request and the answer in the same call. Both paths end in
 * keepFreshAnswer or keepCopy, which restart the expiration clock and write the file.
 */
package com.jalvobex.domain.common;

import android.os.Handler;
import android.os.Looper;

import com.jalvobex.mobile.model.db.FilePersistence;
import com.jalvobex.mobile.model.entities.v4.common.Status;
import com.jalvobex.mobile.model.rest.RestDataSource;
import com.jalvobex.mobile.model.rest.RestUtils;
import com.squareup.otto.Bus;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Base of every REST controller. A request goes to the RestDataSource, whose answer arrives on the
 * RestBus (on the main thread) at the controller's own @Subscribe handler; the handler passes it
 * through processResponseObject and then sendObjectToPresenter, which posts it on the UI bus.
 *
 * A request without parameters (countries, configuration, user) asks for a resource the app keeps
 * a local copy of: in memory (the cachedObject passed in, usually held by SingletonCommon) or else
 * in its persisted file. The copy's Status carries the server's ETag and expiration period (in
 * seconds, counted from when the copy was received, see isExpired). A fresh answer gets the user's
 * choices of the copy merged in (mergeUserPrefsInResponse(copy, fresh)) and is persisted; a 304
 * answer keeps the copy.
 */
public abstract class BaseUseCase {

    /**
     * Makes the network calls; each request also receives the local copy, whose ETag lets an
     * unchanged resource answer 304.
     */
    protected RestDataSource mDataSource;
    protected Bus mUiBus;
    /**
     * Server answers and locally answered copies both arrive here, and registerBus subscribes this
     * controller's handler to it.
     */
    private Bus mRestBus;
    protected FilePersistence persistence;

    /**
     * Otto throws when an object is registered twice or unregistered while not registered; this
     * flag makes registerBus and unregisterBus safe to call at any time.
     */
    private boolean mIsRegistered = false;

    /** Local copy of each response class asked for without parameters, for its answers. */
    private final Map<Class<?>, Object> mLocalCopies = new HashMap<>();
    /** Response classes answered with their still valid local copy, without asking the server. */
    private final Set<Class<?>> mAnsweredLocally = new HashSet<>();

    /**
     * Used to post locally answered copies. Posting instead of calling the bus directly makes the
     * answer arrive after objectRepository returns, as a server answer would, and on the main
     * thread.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    /**
     * The DI modules pass the buses in this order: UI bus, then RestBus.
     */
    public BaseUseCase(RestDataSource dataSource, Bus uiBus, Bus restBus) {
        mDataSource = dataSource;
        mUiBus = uiBus;
        mRestBus = restBus;
        // The path is read only once, here, so setting a different path later does not move the
        // files of controllers already built.
        persistence = new FilePersistence(SingletonCommon.getInstance().getPathToPersist());
    }

    /**
     * Asynchronous request; the answer is posted on the RestBus.
     *
     * @param request          the request object, or null for a resource without parameters
     * @param cachedObject     the local copy (or the last answer) the caller holds, may be null
     * @param responseClass    class of the answer, which also selects the endpoint
     * @param checkExpiration  true: a local copy still within its expiration period answers
     *                         without asking the server; false: the server is always asked (with
     *                         the copy's ETag, so an unchanged resource answers 304)
     */
    protected void objectRepository(Object request, Object cachedObject, Class<?> responseClass,
                                    boolean checkExpiration) {
        // Registering before any request ensures the handler is subscribed before a server answer
        // or a locally posted copy reaches the RestBus.
        registerBus();
        Object localCopy = cachedObject;
        if (request == null) {
            localCopy = getLocalCopy(cachedObject, responseClass);
            // Recording the copy, even a null one, marks the class as a parameterless resource for
            // processResponseObject; the entry replaces the one left by any earlier request of the
            // class.
            mLocalCopies.put(responseClass, localCopy);
            if (checkExpiration && localCopy != null && !isExpired(localCopy)) {
                // Flags the class so processResponseObject passes this copy through untouched;
                // re-dating it there would restart its expiration period on every local answer,
                // and it would never expire.
                mAnsweredLocally.add(responseClass);
                final Object copy = localCopy;
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mRestBus.post(copy);
                    }
                });
                return;
            }
        }
        // A parameterless request gets here when its copy is missing or expired, or when
        // checkExpiration is false; a request with parameters always does, with cachedObject
        // passed through unchanged.
        mDataSource.requestObject(request, responseClass, localCopy);
    }

    /**
     * Blocking request.
     *
     * @param checkExpiration true: a missing or expired local copy is fetched from the server;
     *                        false: the local copy is returned as it is (null when there is none)
     * @return for a request without parameters, the fresh answer or else the local copy (a failed
     * call gives the local copy, possibly null); otherwise the answer
     */
    protected Object objectRepositorySync(Object request, Object cachedObject, Class<?> responseClass,
                                          boolean checkExpiration) {
        // A request with parameters skips the local-copy logic: its answer is returned without
        // being merged, dated or persisted.
        if (request != null) {
            return mDataSource.requestObjectSync(request, responseClass, cachedObject);
        }
        Object localCopy = getLocalCopy(cachedObject, responseClass);
        // Example: with checkExpiration false no server call is made, so a missing copy returns
        // null; with true, a copy received 10 minutes ago with a 3600-second period is returned
        // without a call.
        if (!checkExpiration || (localCopy != null && !isExpired(localCopy))) {
            return localCopy;
        }
        Object response = mDataSource.requestObjectSync(null, responseClass, localCopy);
        // The same object coming back means the server confirmed the copy, so it is re-dated and
        // persisted as it is. A null answer with no copy also lands here, because null == null,
        // and keepCopy ignores it.
        if (response == localCopy) {
            keepCopy(localCopy);
            return localCopy;
        }
        // A failed call or an error status leaves the copy untouched, neither re-dated nor
        // persisted, so an expired copy stays expired and the next call tries again.
        if (response == null || RestUtils.responseWithError(RestUtils.getStatus(response))) {
            return localCopy;
        }
        return keepFreshAnswer(localCopy, response);
    }

    /**
     * First step of every RestBus handler. For a resource without parameters it merges, dates and
     * persists a fresh answer (an error answer is returned as it is, the local copy is kept); any
     * other answer is returned unchanged.
     */
    protected Object processResponseObject(Object response) {
        // Answers of classes never requested without parameters, such as SearchResponse, pass
        // straight through.
        if (response == null || !mLocalCopies.containsKey(response.getClass())) {
            return response;
        }
        // Kept (not removed) so that a second request of the class still on its way is handled
        // the same way; the next request replaces it.
        Object localCopy = mLocalCopies.get(response.getClass());
        // remove both tests and clears the flag, so only the one locally posted copy skips
        // processing; the next server answer of the class is handled normally.
        if (mAnsweredLocally.remove(response.getClass())) {
            return response;
        }
        if (response == localCopy) {
            keepCopy(localCopy);
            return localCopy;
        }
        // The error answer is handed on for the presenters to see, while the copy stays as it was,
        // in memory and on file.
        if (RestUtils.responseWithError(RestUtils.getStatus(response))) {
            return response;
        }
        return keepFreshAnswer(localCopy, response);
    }

    /**
     * The RestBus, on which presenters also post host and domain Strings for the RestDataSource.
     */
    public Bus getRestBus() {
        return mRestBus;
    }

    public void registerBus() {
        if (!mIsRegistered) {
            mRestBus.register(this);
            mIsRegistered = true;
        }
    }

    public void unregisterBus() {
        if (mIsRegistered) {
            mRestBus.unregister(this);
            mIsRegistered = false;
        }
    }

    /**
     * Posts the processed answer to the presenters (UI bus), or does what the controller needs
     * instead.
     */
    protected abstract void sendObjectToPresenter(Object result);

    /**
     * Copies the user's choices held by the local copy (first argument) into the fresh answer
     * (second argument), which is the one kept.
     *
     * @return whether something was merged
     */
    protected abstract boolean mergeUserPrefsInResponse(Object localCopy, Object freshResponse);

    /**
     * The caller's copy wins over the file, so a copy in memory is never replaced by an older
     * persisted one; only classes with a persist transaction type are looked up on file.
     */
    private Object getLocalCopy(Object cachedObject, Class<?> responseClass) {
        if (cachedObject != null) {
            return cachedObject;
        }
        if (RestUtils.getPersistTransactionType(responseClass) != null
                && persistence.isEntityPersisted(responseClass)) {
            return persistence.loadObject(responseClass);
        }
        return null;
    }

    /**
     * Merging needs a copy to merge from, so the first answer ever received is kept as the server
     * sent it.
     */
    private Object keepFreshAnswer(Object localCopy, Object response) {
        if (localCopy != null) {
            mergeUserPrefsInResponse(localCopy, response);
        }
        keepCopy(response);
        return response;
    }

    /**
     * Dates the copy (it was just received or confirmed by the server) and persists it.
     */
    private void keepCopy(Object copy) {
        if (copy == null) {
            return;
        }
        // Stamping the receive time starts the expiration period that isExpired measures.
        Status status = RestUtils.getStatus(copy);
        if (status != null) {
            status.setReceivedTimeMillis(System.currentTimeMillis());
        }
        // A class without a persist transaction type is only dated here, never written to file.
        if (RestUtils.getPersistTransactionType(copy) != null) {
            persistence.storeObject(copy);
        }
    }

    /**
     * A copy with an expiration period is expired when its period has run out (or it was never
     * dated). A copy without one stays valid while it has an ETag; clearing both forces a refresh.
     */
    private boolean isExpired(Object copy) {
        // Without a Status there is nothing to judge freshness by, so the copy always counts as
        // expired and the server is asked.
        Status status = RestUtils.getStatus(copy);
        if (status == null) {
            return true;
        }
        if (status.getExpirationPeriod() == null) {
            return status.getETag() == null;
        }
        // Example: a copy received at 1,000,000 ms with a period of 60 s expires at 1,000,000 + 60
        // × 1000 = 1,060,000 ms; the 1000L keeps the multiplication in long arithmetic.
        return status.getReceivedTimeMillis() == null
                || System.currentTimeMillis() >= status.getReceivedTimeMillis() + status.getExpirationPeriod() * 1000L;
    }
}
