package com.galdenix.bee.android.lib.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base activity that builds its screen in four steps, called from onCreate in this order: layout,
 * views, adapters, listeners.
 */
public abstract class BeeActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initializeContentView();
        initializeComponents();
        initializeAdapters();
        initializeListeners();
    }

    public abstract void initializeContentView();

    public abstract void initializeComponents();

    public abstract void initializeAdapters();

    public abstract void initializeListeners();
}
