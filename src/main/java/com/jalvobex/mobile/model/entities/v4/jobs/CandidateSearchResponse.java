/*
 * Gson-read answer of the "candidateSearch" endpoint. Its public setStatus and no-arg constructor
 * let RestDataSource build error answers of this class by reflection.
 */
package com.jalvobex.mobile.model.entities.v4.jobs;

import com.google.gson.annotations.Expose;
import com.jalvobex.mobile.model.entities.v4.common.Status;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Answer to a CandidateSearchRequest: the candidates found.
 */
public class CandidateSearchResponse implements Serializable {

	@Expose
	private Status status;

	/**
	 * Gson calls the no-arg constructor, so JSON without this key keeps the empty list; only an
	 * explicit JSON null makes it null.
	 */
	@Expose
	private List<Candidate> candidates = new ArrayList<>();

	public CandidateSearchResponse() {}

	public Status getStatus() {
		return status;
	}

	public void setStatus(Status status) {
		this.status = status;
	}

	public List<Candidate> getCandidates() {
		return candidates;
	}
}
