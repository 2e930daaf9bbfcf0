/*
 * Empty common base class for the ORMLite models; adds no columns.
 */
package com.galdenix.bee.mobilepos.db.model;

public class MasterModel {
}
