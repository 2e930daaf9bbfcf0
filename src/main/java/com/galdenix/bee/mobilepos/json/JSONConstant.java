/*
 * Declares a public class that has no fields or methods of its own.
 */
package com.galdenix.bee.mobilepos.json;

public class JSONConstant {
	
}
