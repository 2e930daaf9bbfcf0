/*
 * Declares an empty class with no fields, constructors or methods, so it holds no state.
 */
package com.galdenix.bee.mobilepos.activity.pojo;

public class NotaSettingDataHolder {
}
