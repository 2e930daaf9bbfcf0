/*
 * Concrete screen that adds nothing to BActivity.
 */
package com.galdenix.bee.mobilepos.activity;

import com.galdenix.bee.mobilepos.activity.abstraction.BActivity;

public class MotherActivity extends BActivity {
}
