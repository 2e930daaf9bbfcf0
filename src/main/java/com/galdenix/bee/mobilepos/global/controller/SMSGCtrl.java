/*
 * Empty class with no members or behaviour.
 */
package com.galdenix.bee.mobilepos.global.controller;

public class SMSGCtrl {
}
