/*
 * Collects exceptions in one shared in-memory list that can be added to, removed from, read and
 * reset.
 */
package com.galdenix.bee.mobilepos.security;

import com.galdenix.bee.mobilepos.exception.ExceptionList;

import java.util.ArrayList;
import java.util.List;

public class ExceptionListImpl implements ExceptionList {

	private static ExceptionListImpl singleton;

	/**
	 * Only the creation of the instance is synchronized; the list operations below carry no lock.
	 */
	public synchronized static ExceptionListImpl getInstance() {
		if (null == singleton) {
			singleton = new ExceptionListImpl();
		}
		return singleton;
	}

	private ArrayList<Exception> exList = new ArrayList<Exception>();

	public void addException(Exception ex) {
		exList.add(ex);
	}

	public void removeException(Exception ex) {
		// Removes the first element equal to ex by equals, and does nothing when there is none.
		exList.remove(ex);
	}

	/**
	 * Returns the live list, so later adds show through it until a reset swaps in a new list and
	 * leaves the returned one as it was.
	 */
	public List getExceptionList() {
		return exList;
	}

	public void resetExceptionList() {
		exList = new ArrayList<Exception>();
	}

}
