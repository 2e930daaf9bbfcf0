/*
 * An empty class with no fields or methods.
 */
package com.galdenix.bee.mobilepos.service;

public class SignIn {

}
