/*
 * Activity that only runs BActivity's creation step and sets no layout of its own.
 */
package com.galdenix.bee.mobilepos.activity.view;

import android.os.Bundle;

import com.galdenix.bee.mobilepos.activity.abstraction.BActivity;

public class LoginServer extends BActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

}
