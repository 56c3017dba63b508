/*
 * Jobs user publishing listings. It adds nothing to User; Gson picks it when the user JSON has
 * type PUBLISHER.
 */
package com.jalvobex.mobile.model.entities.v4.jobs;

import com.jalvobex.mobile.model.entities.v4.common.User;

import java.io.Serializable;

/**
 * A jobs user publishing job listings.
 */
public class Publisher extends User implements Serializable {

    public Publisher() {
    }
}
