package com.galdenix.bee.mobilepos.activity.abstraction;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the app's screens. It adds no steps of its own: each subclass sets up its views in its own
 * onCreate, in its own order.
 */
public abstract class BActivity extends AppCompatActivity {
}
