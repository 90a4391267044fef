/*
 * Holds a serializable list of Business objects plus a totalRecords count that is stored as given
 * and never derived from the list. exist and removeBusiness match entries by comparing getId()
 * values with ==, not by object identity.
 */
package com.talnetor.sidraysidrerias.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

public class Businesses implements Serializable {

	ArrayList<Business> business = new ArrayList<Business>();
	int totalRecords = 0;

	// Constructor
	public Businesses() {

	}

	// Getting businesses
	public ArrayList<Business> getBusinesses() {
		// Returns the internal list itself, so callers that modify it change this object.
		return this.business;
	}

	// Setting business
	public void setBusiness(ArrayList<Business> business) {
		this.business = business;
	}

	// Adding business
	public void addBusiness(Business oItem) {
		this.business.add(oItem);
	}

	// Getting one business
	public Business get(int nItem) {
		return this.business.get(nItem);
	}

	// Getting business Size
	public int size() {
		return this.business.size();
	}

	/**
	 * Scans the whole list even after a match; on an empty list it returns false without calling
	 * getId on the argument.
	 */
	public boolean exist(Business oItem) {
		Iterator<Business> itr = this.business.iterator();
		boolean bExist = false;
		while(itr.hasNext()) {
			Business currentItem = itr.next();
			if(currentItem.getId() == oItem.getId())
				bExist = true;
		}
		return bExist;
	}

	/**
	 * Keeps the index of the last entry whose id matches, so with duplicate ids only that one is
	 * removed; returns whether anything was removed.
	 */
	public boolean removeBusiness(Business oItem) {
		int i = 0, nPosition = 0;
		boolean bExist = false;
		Iterator<Business> itr = this.business.iterator();
		while(itr.hasNext()) {
			Business currentItem = itr.next();
			if(currentItem.getId() == oItem.getId()) {
				bExist = true;
				nPosition = i;
			}
			i++;
		}
		if(bExist)
			this.business.remove(nPosition);
		return bExist;
	}

	public int getTotalRecords() {
		return totalRecords;
	}

	public void setTotalRecords(int totalRecords) {
		this.totalRecords = totalRecords;
	}
}
