/*
 * Declares an empty public class with no members.
 */
package com.galdenix.bee.mobilepos.bl;

public class BTrans {

}
