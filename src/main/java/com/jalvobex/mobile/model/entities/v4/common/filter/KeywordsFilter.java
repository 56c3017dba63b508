/*
 * Holds the selected keywords of a search, plus a maxElems value that equality ignores, and
 * compares selections without regard to order.
 */
package com.jalvobex.mobile.model.entities.v4.common.filter;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class KeywordsFilter implements Serializable {
	
	@Expose
	private Integer maxElems;
	
	@Expose
	private List<String> elemsSel = new ArrayList<String>();

	public KeywordsFilter(){}
	
	/**
	 * Copies the list into a new ArrayList so later edits to either filter do not affect the
	 * other. A null list becomes empty, and a null filter throws NullPointerException.
	 */
	public KeywordsFilter(KeywordsFilter filter){
		
		this.maxElems = filter.maxElems;
		this.elemsSel = filter.elemsSel != null ? new ArrayList<String>(filter.elemsSel) : new ArrayList<String>();
	}
	
	/**
	 * Stores the given list itself, so later changes the caller makes to it show in this filter.
	 */
	public KeywordsFilter(List<String> newElemsSel){

		this.elemsSel = newElemsSel;
	}
	
	public Integer getMaxElems() {
		return maxElems;
	}

	public void setMaxElems(Integer maxElems) {
		this.maxElems = maxElems;
	}

	public List<String> getElemsSel() {
		return elemsSel;
	}

	public void setElemsSel(List<String> elemsSel) {
		this.elemsSel = elemsSel;
	}
	
	@Override
	public boolean equals(Object other){
		if ( this == other ) return true;
		if ( (other == null) || (getClass() != other.getClass()) ) return false;
		KeywordsFilter castOther = (KeywordsFilter) other;			
		if(castOther == null)
			return false;
		
		// Two null selections are equal, while a null and a non-null one are not, even when the
		// non-null list is empty.
		if(getElemsSel()==null && castOther.getElemsSel()==null)
			return true;
		
		if(getElemsSel()==null ||castOther.getElemsSel()==null)
			return false;
		
		if(getElemsSel().size()!=castOther.getElemsSel().size())
			return false;
		
		// Requires the same size and every element of this list found in the other, so ["x","y"]
		// equals ["y","x"]; two empty lists skip the loop and are equal.
		if(getElemsSel()!=null && castOther.getElemsSel()!=null && getElemsSel().size()>0 && castOther.getElemsSel().size()>0){
			for (String elem: elemsSel) {
				if(! castOther.getElemsSel().contains(elem))
					return false;
				}
			}	
			return true;
	}
	
	@Override
	public int hashCode(){
		// Uses the hash of the distinct elements, which does not depend on element order.
		return getElemsSel()!=null? new HashSet<String>(getElemsSel()).hashCode() : 0;
	}

	@Override
	public String toString() {
		return "KeywordsFilter{" +
				"maxElems=" + maxElems +
				", elemsSel=" + elemsSel +
				'}';
	}
}
