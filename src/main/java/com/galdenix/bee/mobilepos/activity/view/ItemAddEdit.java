/*
 * Creates or edits a sale item with its name, category, price, discount expression, picture and
 * sale tax. Its state lives in the static ItemAddEditController. onCreate calls startController
 * before loadData and loadTax read from it, and the image picker writes the chosen bitmap back
 * into it. onDestroy calls endController only when the activity is finishing. Saving validates
 * name and category, resolves the tax choice, then calls the controller's update or insert method
 * and finishes with RESULT_OK when it accepts the values.
 */
package com.galdenix.bee.mobilepos.activity.view;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.Toast;

import com.galdenix.bee.android.lib.dialog.BeeDialog;
import com.galdenix.bee.mobilepos.R;
import com.galdenix.bee.mobilepos.activity.abstraction.BActivity;
import com.galdenix.bee.mobilepos.activity.controller.ItemAddEditController;
import com.galdenix.bee.mobilepos.bl.POSTransaction;
import com.galdenix.bee.mobilepos.custom.view.BeeEditText;
import com.galdenix.bee.mobilepos.custom.view.BeeEditTextCurrency;
import com.galdenix.bee.mobilepos.custom.view.CustImgBtnWithText;
import com.galdenix.bee.mobilepos.db.DBConstant;
import com.galdenix.bee.mobilepos.db.dao.ItemDAO;
import com.galdenix.bee.mobilepos.db.factory.DBGeneralFactory;
import com.galdenix.bee.mobilepos.db.model.Item;
import com.galdenix.bee.mobilepos.db.model.Tax;
import com.galdenix.bee.mobilepos.dialog.DialogGetItGrp;
import com.galdenix.bee.mobilepos.global.SingletonContext;
import com.galdenix.bee.mobilepos.util.BeeIntentPicker;
import com.galdenix.bee.mobilepos.util.BeePreferenceManager;
import com.galdenix.bee.mobilepos.util.BeeTextWatcherCurrency;
import com.galdenix.bee.mobilepos.util.BeeTextWatcherEmptyCheck;
import com.galdenix.bee.mobilepos.util.BeeUtilities;

import java.math.BigDecimal;

public class ItemAddEdit extends BActivity implements View.OnClickListener {
    /**
     * Request codes that onActivityResult switches on: the category picker and the image picker.
     */
    public final static int REQCODE_ITGRP = 0,
            REQCODE_GETIMG = 1;
    public final static String KEY_ITGRPNAME = "KEY_ITGRPNAME",
            KEY_ITGRPID = "KEY_ITGRPID";
    BeeEditText etNama, etKategori, etDiscount;
    BeeEditTextCurrency etPrice;
    boolean isModeClient;
    Button btnDeleteImg, btnBrowse, btnDelete, btnSave, btnDiscPercent, btnDiscPlus;
    CustImgBtnWithText btnGetImg;
    ImageButton ibPhoto;
    CheckBox cbItemKenaPajak;
    Bundle bundle;
    /**
     * Tax passed to the controller on save; null means the item has no sale tax.
     */
    Tax tax;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initializeContentView();
        initializeComponents();
        initializeListeners();
        // Must run before loadData and loadTax, which read isEdit and the current item from the
        // controller.
        ItemAddEditController.startController();
        loadData();
        loadTax();
    }

    public void initializeContentView() {
        setContentView(R.layout.activity_itemaddedit);
        bundle = getIntent().getExtras();
    }

    public void initializeComponents() {
        cbItemKenaPajak = (CheckBox) findViewById(R.id.itemaddedit_cbItemKenaPajak);
        etNama = (BeeEditText) findViewById(R.id.itemaddedit_etNama);
        etKategori = (BeeEditText) findViewById(R.id.itemaddedit_etKategori);
        etDiscount = (BeeEditText) findViewById(R.id.itemaddedit_etDiscount);
        btnDeleteImg = (Button) findViewById(R.id.itemaddedit_btnDeleteImg);
        btnBrowse = (Button) findViewById(R.id.itemaddedit_btnBrowse);
        btnDelete = (Button) findViewById(R.id.itemaddedit_btnDelete);
        btnSave = (Button) findViewById(R.id.itemaddedit_btnSave);
        btnDiscPercent = (Button) findViewById(R.id.itemaddedit_btnDiscPercent);
        btnDiscPlus = (Button) findViewById(R.id.itemaddedit_btnDiscPlus);
        btnGetImg = (CustImgBtnWithText) findViewById(R.id.itemaddedit_btnGetImg);
        btnGetImg.initWithoutText(true, R.drawable.pic, R.drawable.pic_off);
        ibPhoto = (ImageButton) findViewById(R.id.itemaddedit_ibGetImg);

        etNama.addTextChangedListener(new BeeTextWatcherEmptyCheck(etNama));
        etKategori.addTextChangedListener(new BeeTextWatcherEmptyCheck(etKategori));

        etPrice = (BeeEditTextCurrency) findViewById(R.id.itemaddedit_etPrice);
        etPrice.addTextChangedListener(new BeeTextWatcherCurrency(etPrice) {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
            }
        });
    }

    private void loadData() {
        // Client mode comes from preferences and defaults to false. When it is true, the block
        // below makes the whole form read-only, including the delete button that edit mode has
        // just made visible.
        isModeClient = (boolean) BeePreferenceManager.getDataFromPreferences(ItemAddEdit.this, "P_MODE_ISCLIENT", false);
        if (ItemAddEditController.isEdit()) {
            etNama.setText(ItemAddEditController.getItem().getItemdesc());
            etKategori.setText(ItemAddEditController.getItgrp().getItgrpname());
            // The stored price is shown as formatted currency text; on save that displayed text is
            // sent back to the controller as a string.
            String price = BeeUtilities.formatCurrency(ItemAddEditController.getPrc().getPrice1());
            etPrice.setText(price);
            etDiscount.setText(ItemAddEditController.getPrc().getDiscexp());
            btnDelete.setVisibility(View.VISIBLE);
            // An item already present in report data keeps its delete button visible but disabled.
            if (isItemExistInReport(ItemAddEditController.getItem()))
                btnDelete.setEnabled(false);
            // The photo view replaces the placeholder button only when the controller already
            // holds a picture.
            if (ItemAddEditController.getPict() != null) {
                updateImg(ItemAddEditController.getPict());
            }
            getSupportActionBar().setTitle("Edit Item");
        } else {
            getSupportActionBar().setTitle("Tambah Item");
        }
        if (isModeClient) {
            etNama.setEnabled(false);
            etKategori.setEnabled(false);
            etDiscount.setEnabled(false);
            etPrice.setEnabled(false);
            btnDeleteImg.setEnabled(false);
            btnBrowse.setEnabled(false);
            btnDelete.setEnabled(false);
            btnDiscPlus.setEnabled(false);
            btnDiscPercent.setEnabled(false);
            btnGetImg.setEnabled(false);
            ibPhoto.setEnabled(false);
        }
    }

    private void loadTax() {
        // Tax can be toggled only when the global tax setting is on. When editing, the box is
        // checked exactly when the item has a sale tax. A new item with tax on keeps the
        // checkbox's layout default. With tax off the box is forced unchecked and stays disabled,
        // so saveTax leaves the tax field unchanged.
        boolean isTaxOn = (boolean) BeePreferenceManager.getDataFromPreferences(SingletonContext.getContext(), "TAXSETTING_ISTAXON", false);
        cbItemKenaPajak.setEnabled(isTaxOn);
        if (isTaxOn) {
            if (ItemAddEditController.isEdit()) {
                tax = ItemAddEditController.getItem().getSaletaxid();
                if (tax != null) {
                    cbItemKenaPajak.setChecked(true);
                } else {
                    cbItemKenaPajak.setChecked(false);
                }
            }
        } else {
            cbItemKenaPajak.setChecked(false);
        }
    }

    /**
     * If the checkbox is disabled, tax stays as loadTax() left it: the item's own tax when
     * editing, null for a new item. When checked, the first entry of getAllData(TAX_KEY) is used, so an
     * empty list throws IndexOutOfBoundsException.
     */
    private void saveTax() {
        if (cbItemKenaPajak.isEnabled()) {
            if (cbItemKenaPajak.isChecked()) {
                tax = (Tax) DBGeneralFactory.getAllData(DBConstant.TAX_KEY).get(0);
            } else {
                tax = null;
            }
        }
    }

    public void initializeListeners() {
        btnDeleteImg.setOnClickListener(this);
        btnDelete.setOnClickListener(this);
        btnBrowse.setOnClickListener(this);
        btnSave.setOnClickListener(this);
        btnGetImg.setOnClickListener(this);
        btnDiscPercent.setOnClickListener(this);
        btnDiscPlus.setOnClickListener(this);
        ibPhoto.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.itemaddedit_btnSave:
                // Validation runs before saveTax, so the checkbox state at the moment of saving
                // decides the tax. A false return from the controller is reported as the discount
                // exceeding the base price, and the screen stays open with its input.
                if (isNoEmptyField()) {
                    saveTax();
                    if (ItemAddEditController.isEdit()) {
                        // Price is passed as the raw displayed text from getText().toString(),
                        // while name and discount go through getTextAsString.
                        boolean success = ItemAddEditController.updateDataToDb(
                                etNama.getTextAsString(),
                                etPrice.getText().toString(),
                                etDiscount.getTextAsString(),
                                tax);
                        if (!success) {
                            Toast.makeText(this, "Diskon tidak boleh lebih besar daripada harga pokok", Toast.LENGTH_SHORT).show();
                        } else {
                            setResult(RESULT_OK);
                            finish();
                        }
                    } else {
                        boolean success = ItemAddEditController.saveNewDataToDb(
                                etNama.getTextAsString(),
                                etPrice.getText().toString(),
                                etDiscount.getTextAsString(),
                                tax);
                        if (!success) {
                            Toast.makeText(this, "Diskon tidak boleh lebih besar daripada harga pokok", Toast.LENGTH_SHORT).show();
                        } else {
                            setResult(RESULT_OK);
                            finish();
                        }
                    }
                }
                break;
            case R.id.itemaddedit_btnDeleteImg:
                delImg();
                break;
            case R.id.itemaddedit_ibGetImg:
            // Both the placeholder button and the photo open the image picker, so tapping an
            // existing photo replaces it.
            case R.id.itemaddedit_btnGetImg:
                BeeIntentPicker.openImgPickIntent(ItemAddEdit.this, REQCODE_GETIMG);
                break;
            case R.id.itemaddedit_btnBrowse:
                Intent intbrowse = new Intent(this, DialogGetItGrp.class);
                // The chosen group is not read from the returned intent; onActivityResult reads it
                // from the controller's getItgrp.
                startActivityForResult(intbrowse, REQCODE_ITGRP);
                break;
            case R.id.itemaddedit_btnDelete:
                // Deletes the item together with its price record straight away, with no
                // confirmation, then returns RESULT_OK to the caller.
                ItemAddEditController.deleteDataFromDb(
                        ItemAddEditController.getItem(),
                        ItemAddEditController.getPrc());
                setResult(RESULT_OK);
                finish();
                break;
            case R.id.itemaddedit_btnDiscPercent:
                // Appends the marker and moves the cursor to the end, e.g. "10" becomes "10%" with
                // the cursor after the %. The discount stays free text and goes to the controller
                // as is.
                etDiscount.setText(etDiscount.getTextAsString() + "%");
                etDiscount.setSelection(etDiscount.getTextAsString().length());
                break;
            case R.id.itemaddedit_btnDiscPlus:
                etDiscount.setText(etDiscount.getTextAsString() + "+");
                etDiscount.setSelection(etDiscount.getTextAsString().length());
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // stays true when reading the image fails or yields nothing
        boolean isError = true;
        // Any result other than RESULT_OK is ignored and leaves the form unchanged.
        if (resultCode == RESULT_OK) {
            try {
                switch (requestCode) {
                    case REQCODE_ITGRP:
                        etKategori.setText(ItemAddEditController.getItgrp().getItgrpname());
                        break;
                    case REQCODE_GETIMG:
                        try {
                            // The intent is decoded once here only to test for a null bitmap, then
                            // decoded again below to store it. If this first decode throws, its
                            // message is shown and isError stays true, so the "Image error."
                            // dialog follows as well.
                            isError = (BeeIntentPicker.getBmpFromIntent(
                                    ItemAddEdit.this, data) == null ? true
                                    : false);
                        } catch (Exception e) {
                            e.printStackTrace();
                            BeeDialog.showErrorDialog("" + e.getMessage(), ItemAddEdit.this);
                        }
                        if (!isError) {
                            ItemAddEditController.setPict(
                                    BeeIntentPicker.getBmpFromIntent(
                                            this,
                                            data));
                            updateImg(ItemAddEditController.getPict());
                        } else {
                            BeeDialog.showErrorDialog("Image error.", this);
                        }
                        break;
                }
            } catch (Exception e) {
                // Catches failures such as getItgrp returning null, so a bad result shows a dialog
                // instead of ending the activity.
                BeeDialog.showErrorDialog(e.getMessage(), this);
            }
        }
    }

    /**
     * Checks both fields without stopping at the first failure, so an empty name and an empty
     * category each get an error background and their own toast. Returns true only when both
     * contain text.
     */
    private boolean isNoEmptyField() {
        boolean success = true;
        if (etKategori.getTextAsString().length() == 0) {
            etKategori.setBackgroundResource(R.drawable.edittext_noneditable_error);
            Toast.makeText(this, "Kategori tidak boleh kosong", Toast.LENGTH_SHORT).show();
            success = false;
        }
        if (etNama.getTextAsString().length() == 0) {
            etNama.setBackgroundResource(R.drawable.edittext_error);
            Toast.makeText(this, "Nama tidak boleh kosong", Toast.LENGTH_SHORT).show();
            success = false;
        }
        return success;
    }

    /**
     * Clears the picture in the controller and swaps back to the placeholder button; updateImg
     * does the reverse and shows the bitmap.
     */
    private void delImg() {
        ItemAddEditController.setPict(null);
        ibPhoto.setVisibility(View.GONE);
        btnGetImg.setVisibility(View.VISIBLE);
    }

    private void updateImg(Bitmap bmp) {
        btnGetImg.setVisibility(View.GONE);
        ibPhoto.setVisibility(View.VISIBLE);
        ibPhoto.setImageBitmap(bmp);
    }

    private boolean isItemExistInReport(Item item) {
        return ItemDAO.getInstance().isItemExistInReport(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // onDestroy also runs on configuration changes without finishing, and this check keeps the
        // controller state across those recreations, clearing it only when the screen is closing.
        if (this.isFinishing()) {
            ItemAddEditController.endController();
        }
    }
}
