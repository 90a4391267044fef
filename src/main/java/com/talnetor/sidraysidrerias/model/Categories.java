/*
 * Wraps a serializable list of Category objects together with a totalRecords count that callers
 * set independently of the list's size. Membership and removal compare getId() values with ==, so
 * a different object with the same id counts as present. clear empties the list but leaves
 * totalRecords unchanged, so the two can disagree afterwards.
 */
package com.talnetor.sidraysidrerias.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

public class Categories implements Serializable{
	 
	    ArrayList<Category> categories = new ArrayList<Category>();
	    int totalRecords = 0;
	     
	    // Constructor
	    public Categories(){
	         
	    }

	     
	    // Getting categories
	    public ArrayList<Category> getCategories(){
	        // The internal list is returned directly, not a copy, so additions by the caller land
	        // here.
	        return this.categories;
	    }
	     
	    // Setting category
	    public void setCategory(ArrayList<Category> categories){
	        // Stores the caller's list reference, so later changes through either reference appear
	        // in both.
	        this.categories = categories;
	    }
	    
	 // Adding category
	    public void addCategory(Category oItem){
	        this.categories.add(oItem);
	    }
	    
	 // Getting one category
	    public Category get(int nItem){
	        return this.categories.get(nItem);
	    }
	    
	    // Getting category Size
	    public int size(){
	        return this.categories.size();
	    }
	    
	    /**
	     * Visits every element even after a hit; an empty list yields false and never touches the
	     * argument.
	     */
	    public boolean exist(Category oItem) {
	    	Iterator<Category> itr = this.categories.iterator();
	    	boolean bExist = false;
	    	while(itr.hasNext()) {
	    		Category currentItem = itr.next();
	    	  if(currentItem.getId() == oItem.getId()) 
	    		  bExist = true;
	    	}
	    	return bExist;
	    }
	    
	    /**
	     * nPosition ends at the last matching index, so if several categories share an id, only
	     * the last one is removed on each call.
	     */
	    public boolean removeCategory(Category oItem) {
	    	int i = 0, nPosition = 0;
	    	boolean bExist = false;
	    	Iterator<Category> itr = this.categories.iterator();
	    	while(itr.hasNext()) {
	    		Category currentItem = itr.next();
	    	  if(currentItem.getId() == oItem.getId()) {
	    		  bExist = true;
	    		  nPosition = i;
	    	  }
	    	  i++;
	    	}
	    	if(bExist)
	    		this.categories.remove(nPosition);
	    	return bExist;
	    }

		public int getTotalRecords() {
			return totalRecords;
		}

		public void setTotalRecords(int totalRecords) {
			this.totalRecords = totalRecords;
		}
		
		public void clear() {
			this.categories.clear();
		}
}
