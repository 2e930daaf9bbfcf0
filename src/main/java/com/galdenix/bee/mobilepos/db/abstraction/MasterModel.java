/*
 * Base for master models that adds nothing to Calculation, so concrete subclasses still implement
 * calculate.
 */
package com.galdenix.bee.mobilepos.db.abstraction;

public abstract class MasterModel extends Calculation{
}
