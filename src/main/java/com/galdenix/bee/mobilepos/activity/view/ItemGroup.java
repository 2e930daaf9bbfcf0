/*
 * Shows the item groups stored in the database in a list and lets the user add, rename or delete
 * them through dialogs, unless the client-mode preference is set. onCreate reads that flag first,
 * because initializeComponents uses it to decide whether the add footer is attached and
 * onItemClick uses it to refuse every edit. Group rows live in ItemGroupController's shared list,
 * which initializeAdapters refills from the database and wraps in a fresh adapter. Every
 * successful save, update or delete calls initializeAdapters again so the list matches the
 * database. The open dialog is kept in a field so its button callbacks can dismiss it.
 */
package com.galdenix.bee.mobilepos.activity.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.galdenix.bee.android.lib.dialog.BeeDialog;
import com.galdenix.bee.mobilepos.R;
import com.galdenix.bee.mobilepos.activity.abstraction.BActivity;
import com.galdenix.bee.mobilepos.activity.adapter.ItemGroupsAdapter;
import com.galdenix.bee.mobilepos.activity.controller.ItemGroupController;
import com.galdenix.bee.mobilepos.db.DBConstant;
import com.galdenix.bee.mobilepos.db.factory.DBGeneralFactory;
import com.galdenix.bee.mobilepos.db.model.Itgrp;
import com.galdenix.bee.mobilepos.dialog.AlertDialogWithEditText;
import com.galdenix.bee.mobilepos.dialog.DialogAddItGrp;
import com.galdenix.bee.mobilepos.dialog.listener.OnDialogBackListener;
import com.galdenix.bee.mobilepos.util.BeePreferenceManager;

import java.util.List;

public class ItemGroup extends BActivity implements AdapterView.OnItemClickListener,
		View.OnClickListener {

	ListView lvItemGroup;

	// footerView
	View footerView;
	ImageView ivAdd;

	/**
	 * Holds the dialog opened last; the anonymous listeners dismiss it through this field, which
	 * is assigned from the show call's return value before the user can press any button.
	 */
	AlertDialog itemGroupDialog;

	// Adapter
	ItemGroupsAdapter adapter;

	/**
	 * Read once in onCreate from the P_MODE_ISCLIENT preference, defaulting to false when unset;
	 * true makes the screen read-only.
	 */
	boolean isModeClient;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Must run before initializeComponents, which checks isModeClient when deciding whether to
		// attach the footer.
		loadData();

		initializeContentView();
		initializeComponents();
		initializeListeners();
		initializeAdapters();

		setTitle("Item Group");
	}

	private void loadData() {
		isModeClient = (Boolean) BeePreferenceManager.getDataFromPreferences(
				this, "P_MODE_ISCLIENT", false);
	}

	public void initializeContentView() {
		setContentView(R.layout.activity_itemgroup);
	}

	public void initializeComponents() {
		ItemGroupController.startController();

		lvItemGroup = (ListView) findViewById(R.id.itemgroup_lvItemGroup);

		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated without a parent so it can be passed to addFooterView; ivAdd is looked up in it
		// even in client mode, so initializeListeners can still attach its listener.
		footerView = inflater.inflate(
				R.layout.footer_itemgroup_lvitemgroup,
				null, false);

		ivAdd = (ImageView) footerView
				.findViewById(R.id.footer_itemgroup_lvitemgroup_ivAdd);

		// In client mode the list is read-only, so no add footer
		if (!isModeClient) {
			lvItemGroup.addFooterView(footerView);
		}
	}

	public void initializeListeners() {
		lvItemGroup.setOnItemClickListener(this);
		ivAdd.setOnClickListener(this);
	}

	public void initializeAdapters() {		
		// Reloads every item group row from the database into the controller's shared list;
		// onItemClick indexes that same list by position, so the adapter must be built from it.
		ItemGroupController.setListItgrp((List<Itgrp>) DBGeneralFactory
				.getAllData(DBConstant.ITGRP_KEY));

		if (adapter != null) {
			adapter = null;
		}

		// A new adapter replaces the old one on each call instead of the old one being updated in
		// place.
		adapter = new ItemGroupsAdapter(this, ItemGroupController.getListItgrp(),
				false);
		lvItemGroup.setAdapter(adapter);
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position,
			long id) {

		if (isModeClient) {
			BeeDialog.showErrorDialog("Tidak bisa edit di mode client", ItemGroup.this);			
		}else{
			// The footer is checked first because its position is one past the last group, so
			// using it to index the list would go out of range.
			if (view.equals(footerView)) {
				showAddDialog();
			} else {
				// No header view is added, so list positions map straight onto the controller's
				// list.
				showEditDialog((Itgrp) ItemGroupController.getListItgrp().get(position));
			}
		}

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.footer_itemgroup_lvitemgroup_ivAdd:

			showAddDialog();
			break;
		}
	}

	private void showEditDialog(Itgrp itgrp) {
		itemGroupDialog = null;
		itemGroupDialog = DialogAddItGrp.showDialogEditItGrp(ItemGroup.this,
				itgrp.getItgrpname(), new OnDialogBackListener() {

					@Override
					public void onDialogPositiveClick(Activity activity, AlertDialog.Builder builder) {
						AlertDialogWithEditText adb = (AlertDialogWithEditText) builder;
						String input = adb.getEtInput().getText().toString();
						// Whitespace-only input is refused with a toast and the dialog stays open;
						// when accepted, the stored name is the untrimmed text.
						if (input.trim().length() != 0) {
							itgrp.setItgrpname(adb.getEtInput().getText()
									.toString());
							ItemGroupController.updateDataToDb(itgrp);
							itemGroupDialog.dismiss();
							initializeAdapters();
						} else {
							Toast.makeText(ItemGroup.this,
									"Isi tidak boleh kosong", Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void onDialogNegativeClick(Activity activity, AlertDialog.Builder builder) {
						// A group can only be deleted when no item uses it
						if(itgrp.getItems().size() == 0){
							ItemGroupController.deleteDataFromDb(itgrp);
							itemGroupDialog.dismiss();
							initializeAdapters();
						}else{
							BeeDialog.showErrorDialog("Hapus gagal, masih ada item yang menggunakan grup ini", builder.getContext());
						}
					}

					@Override
					public void onDialogNeutralClick(Activity activity, AlertDialog.Builder builder) {
						itemGroupDialog.dismiss();
	
					}

					@Override
					public void onDialogCancel(Activity activity, AlertDialog.Builder builder) {
						itemGroupDialog.dismiss();
						
					}
				});
	}

	private void showAddDialog() {
		itemGroupDialog = null;
		itemGroupDialog = DialogAddItGrp.showDialogAddItGrp(ItemGroup.this,
				new OnDialogBackListener() {

					@Override
					public void onDialogPositiveClick(Activity activity, AlertDialog.Builder builder) {
						AlertDialogWithEditText adb = (AlertDialogWithEditText) builder;
						String input = adb.getEtInput().getText().toString();
						// Same blank check as editing: a name of only spaces is refused, while one
						// with surrounding spaces is saved as typed, spaces included.
						if (input.trim().length() != 0) {
							ItemGroupController
									.saveDataToDb(adb.getEtInput().getText()
											.toString());
							itemGroupDialog.dismiss();
							initializeAdapters();
						} else {
							Toast.makeText(ItemGroup.this,
									"Isi tidak boleh kosong", Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void onDialogNegativeClick(Activity activity, AlertDialog.Builder builder) {
						itemGroupDialog.dismiss();
					}

					@Override
					public void onDialogCancel(Activity activity, AlertDialog.Builder builder) {
						itemGroupDialog.dismiss();
						
					}

					// The add dialog takes no action for the neutral button.
					@Override
					public void onDialogNeutralClick(Activity activity, AlertDialog.Builder builder) {

					}
				});
	}

}
