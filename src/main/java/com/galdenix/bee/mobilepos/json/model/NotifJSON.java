/*
 * Declares a public class with no fields or methods.
 */
package com.galdenix.bee.mobilepos.json.model;

public class NotifJSON {
	
}
