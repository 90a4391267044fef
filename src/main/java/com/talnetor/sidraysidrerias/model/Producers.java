/*
 * Keeps a serializable list of Producer objects and a totalRecords count set by callers, with no
 * link between the count and the list's size. exist and removeProducer treat two producers as the
 * same when their getId() values are equal under ==. clear drops every element but does not reset
 * totalRecords.
 */
package com.talnetor.sidraysidrerias.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

public class Producers implements Serializable{
	 
	    ArrayList<Producer> producers = new ArrayList<Producer>();
	    int totalRecords = 0;
	     
	    // Constructor
	    public Producers(){
	         
	    }
	    
	    // Getting producers
	    public ArrayList<Producer> getProducers(){
	        // The internal list is returned directly, not a copy, so additions by the caller land
	        // here.
	        return this.producers;
	    }
	     
	    // Setting producers
	    public void setProducer(ArrayList<Producer> producers){
	        // Stores the caller's list reference, so later changes through either reference appear
	        // in both.
	        this.producers = producers;
	    }
	    
	 // Adding producer
	    public void addProducer(Producer oItem){
	        this.producers.add(oItem);
	    }
	    
	 // Getting one producer
	    public Producer get(int nItem){
	        return this.producers.get(nItem);
	    }
	    
	    // Getting producers Size
	    public int size(){
	        return this.producers.size();
	    }
	    
	    /**
	     * Walks the full list without stopping early; on an empty list it returns false and never
	     * reads the argument's id.
	     */
	    public boolean exist(Producer oItem) {
	    	Iterator<Producer> itr = this.producers.iterator();
	    	boolean bExist = false;
	    	while(itr.hasNext()) {
	    		Producer currentItem = itr.next();
	    	  if(currentItem.getId() == oItem.getId()) 
	    		  bExist = true;
	    	}
	    	return bExist;
	    }
	    
	    /**
	     * Removes at most one element, the last one with a matching id; for ids 4, 7, 4 and
	     * argument id 4, position 2 is removed.
	     */
	    public boolean removeProducer(Producer oItem) {
	    	int i = 0, nPosition = 0;
	    	boolean bExist = false;
	    	Iterator<Producer> itr = this.producers.iterator();
	    	while(itr.hasNext()) {
	    		Producer currentItem = itr.next();
	    	  if(currentItem.getId() == oItem.getId()) {
	    		  bExist = true;
	    		  nPosition = i;
	    	  }
	    	  i++;
	    	}
	    	if(bExist)
	    		this.producers.remove(nPosition);
	    	return bExist;
	    }

		public int getTotalRecords() {
			return totalRecords;
		}

		public void setTotalRecords(int totalRecords) {
			this.totalRecords = totalRecords;
		}
		
		public void clear() {
			this.producers.clear();
		}
}
