/*
 * Master-data menu, reachable only after the admin check in onCreate: two buttons open the item
 * screen and the item group screen. onCreate must set the layout, then bind the buttons, then
 * attach listeners, because each step uses what the previous one created.
 */
package com.galdenix.bee.mobilepos.activity.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.galdenix.bee.mobilepos.R;
import com.galdenix.bee.mobilepos.activity.abstraction.BActivity;
import com.galdenix.bee.mobilepos.custom.view.CustImgBtnWithText;
import com.galdenix.bee.mobilepos.security.AdminCheck;

public class Master extends BActivity implements View.OnClickListener {
    CustImgBtnWithText btnItemMenu, btnItemGroup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initializeContentView();
        initializeComponents();
        initializeListeners();
        getSupportActionBar().setTitle("Master");
        // Runs after the screen is built, so the check acts on an activity whose buttons already
        // exist.
        AdminCheck.checkIsAdmin(this);
    }

    public void initializeContentView() {
        setContentView(R.layout.activity_master);
    }

    public void initializeComponents() {
        btnItemMenu = (CustImgBtnWithText)findViewById(R.id.master_btnItemMenu);
        btnItemGroup = (CustImgBtnWithText)findViewById(R.id.master_btnItemGroup);

        btnItemMenu.initWithText(true, R.drawable.item, R.drawable.item_off, "Item");
        btnItemGroup.initWithText(true, R.drawable.itemgrup, R.drawable.itemgrup_off, "Item Group");

        // The same listener is attached again in initializeListeners; setting it twice leaves one
        // listener on each button.
        btnItemMenu.setOnClickListener(this);
        btnItemGroup.setOnClickListener(this);
    }

    public void initializeListeners() {
        btnItemMenu.setOnClickListener(this);
        btnItemGroup.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.master_btnItemMenu:
                startActivity(new Intent(this, ItemMenu.class));
                break;
            case R.id.master_btnItemGroup:
                startActivity(new Intent(this, ItemGroup.class));
                break;
        }
    }
}
