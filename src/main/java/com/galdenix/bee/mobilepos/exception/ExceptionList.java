package com.galdenix.bee.mobilepos.exception;

import java.util.List;

/**
 * <p>
 * Kelas ini digunakan untuk menghandle Exception
 * <code>ExeptionList.java</code>
 * </p>
 *
 * 
 */
public interface ExceptionList {
	public void addException(Exception e);

	public void removeException(Exception e);

	/**
	 * Raw List, so the element type is not checked at compile time.
	 */
	public List getExceptionList();

	public void resetExceptionList();

}
