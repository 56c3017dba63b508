/*
 * Response holding a status and the matching professions; the list starts empty and is filled from
 * the JSON.
 */
package com.jalvobex.mobile.model.entities.v4.jobs;

import com.google.gson.annotations.Expose;
import com.jalvobex.mobile.model.entities.v4.common.Status;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Professions matching a text; also the list of the recent professions of a country in
 * LastProfessions.
 */
public class AutocompleteProfessionsResponseJobs implements Serializable {

	@Expose
	private Status status;

	@Expose
	private List<ProfessionJobs> professions = new ArrayList<>();

	public AutocompleteProfessionsResponseJobs() {}

	public Status getStatus() {
		return status;
	}

	public void setStatus(Status status) {
		this.status = status;
	}

	/**
	 * Returns the held list itself, so changes to it show in this response.
	 */
	public List<ProfessionJobs> getProfessions() {
		return professions;
	}
}
