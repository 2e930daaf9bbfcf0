/*
 * Shows a pick list of item groups whose first row is a fixed "Tambah Baru" entry, followed by one
 * row per stored group. Tapping a group stores it through ItemAddEditController's static setter
 * and finishes with RESULT_OK and no intent data. Tapping the first row opens the add-group
 * dialog, which calls back into this class through OnDialogBackListener. A valid name there is
 * saved, the list is rebuilt and the dialog closed. The name and id arrays are shifted one slot
 * against itGrps, and every lookup depends on that offset.
 */
package com.galdenix.bee.mobilepos.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ListActivity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import com.galdenix.bee.mobilepos.activity.controller.ItemAddEditController;
import com.galdenix.bee.mobilepos.db.DBConstant;
import com.galdenix.bee.mobilepos.db.factory.DBGeneralFactory;
import com.galdenix.bee.mobilepos.db.model.Itgrp;
import com.galdenix.bee.mobilepos.db.model.MasterModel;
import com.galdenix.bee.mobilepos.dialog.listener.OnDialogBackListener;

import java.util.ArrayList;
import java.util.List;

public class DialogGetItGrp  extends ListActivity implements
        AdapterView.OnItemClickListener, OnDialogBackListener{

    /**
     * Set only when the first row is tapped; the negative, cancel and positive callbacks dismiss
     * it through this reference.
     */
    AlertDialog addAlertDialog;

    /**
     * Both arrays are one longer than itGrps: slot 0 is the add entry (id -1), and slot i+1
     * mirrors itGrps.get(i).
     */
    String[] itGrpNames;
    int[] itGrpIds;
    List<Itgrp> itGrps = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadAdapterAndItGrp();
        getListView().setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position == 0) {
            addAlertDialog = DialogAddItGrp.showDialogAddItGrp(this, this);
        } else {
            // Undoes the one-row offset; for example list row 3 maps to itGrps.get(2).
            returnToPrevActivity(position - 1);
        }
    }

    private void returnToPrevActivity(int position) {
        // The choice travels through static controller state rather than the result intent, which
        // carries nothing.
        ItemAddEditController.setItgrp(itGrps.get(position));

        setResult(RESULT_OK);
        finish();
    }

    private void loadAdapterAndItGrp() {
        loadItGrp();
        setListAdapter(new ArrayAdapter<>(
                this,
                android.R.layout.simple_list_item_1,
                itGrpNames));
        // Every rebuild of the list clears the controller data holder's recently-changed flag.
        ItemAddEditController.getDataHolder().setRecentlyChanged(false);
    }

    private void loadItGrp() {
        // getAllData returns a list of MasterModel subtypes, so this unchecked cast relies on the
        // ITGRP_KEY data being Itgrp rows.
        itGrps = (List<Itgrp>) DBGeneralFactory.getAllData(DBConstant.ITGRP_KEY);

        itGrpNames = new String[itGrps.size() + 1];
        itGrpIds = new int[itGrps.size() + 1];

        itGrpNames[0] = "Tambah Baru";
        itGrpIds[0] = -1;
        for (int i = 0; i < itGrps.size(); i++) {
            itGrpNames[i + 1] = itGrps.get(i).getItgrpname();
            itGrpIds[i + 1] = itGrps.get(i).getItgrpid();
        }
    }

    @Override
    public void onDialogPositiveClick(Activity activity, AlertDialog.Builder dialog) {
        // Assumes the builder handed back is the AlertDialogWithEditText that owns the input
        // field.
        AlertDialogWithEditText myDialog = (AlertDialogWithEditText) dialog;

        // Only the trimmed length is tested, so an all-space name is rejected, but the untrimmed
        // text is what gets saved; " Food " keeps its spaces.
        if (myDialog.getEtInput().getText().toString().trim().length() != 0) {
            saveItGrp(myDialog.getEtInput().getText().toString());

            // Re-reads the store so a newly added group appears in the list right away.
            loadAdapterAndItGrp();

            addAlertDialog.dismiss();
        } else {
            Toast.makeText(activity, "Item group tidak boleh kosong", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onDialogNegativeClick(Activity activity, AlertDialog.Builder dialog) {
        addAlertDialog.dismiss();

    }

    @Override
    public void onDialogNeutralClick(Activity activity, AlertDialog.Builder dialog) {}

    @Override
    public void onDialogCancel(Activity activity, AlertDialog.Builder dialog) {
        addAlertDialog.dismiss();
    }

    /**
     * Returns -1 and adds nothing when a stored group has exactly the same name (case-sensitive,
     * untrimmed). Otherwise it builds a new Itgrp with only the name set, hands it to addData and
     * returns whatever id the object reports afterwards.
     */
    private int saveItGrp(String itgrpname) {
        List<Itgrp> itgrps = new ArrayList<>();
        List<? extends MasterModel> tmpItgrps = DBGeneralFactory.getAllData(DBConstant.ITGRP_KEY);
        for (int i = 0; i < tmpItgrps.size(); i++)
            itgrps.add((Itgrp)tmpItgrps.get(i));

        for (int i = 0; i < itgrps.size(); i++) {
            if (itgrps.get(i).getItgrpname().equals(itgrpname))
                return -1;
        }

        Itgrp itgrp = new Itgrp();
        itgrp.setItgrpname(itgrpname);

        DBGeneralFactory.addData(DBConstant.ITGRP_KEY, itgrp);

        return itgrp.getItgrpid();
    }
}
