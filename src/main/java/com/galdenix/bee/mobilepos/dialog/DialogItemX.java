/*
 * Edits the quantity of one sale line, or removes the line, from a full-screen dialog. The line's
 * item description becomes the title, and the quantity is formatted plainly into a text field. The
 * plus and minus buttons reparse that field, step it by one and write it back, and the qty field
 * keeps the last value. Delete and Save each post a SaledChangedEvent for the line's item on the
 * default EventBus, with the delete flag true or false, then close the dialog. Save closes only
 * when the typed quantity is nonzero.
 */
package com.galdenix.bee.mobilepos.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.galdenix.bee.mobilepos.R;
import com.galdenix.bee.mobilepos.db.model.Saled;
import com.galdenix.bee.mobilepos.event.SaledChangedEvent;
import com.galdenix.bee.mobilepos.util.view.EtUtils;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

public class DialogItemX extends Dialog implements View.OnTouchListener, View.OnClickListener {

    Context context;

    EditText etQuantity, etPrice;
    Button btnQuantityPlus, btnQuantityMinus, btnDelete, btnSave;

    Saled saled;

    /**
     * Seeded from the sale line in the constructor and replaced on each plus, minus or save.
     * Delete posts whatever value it holds at that moment.
     */
    BigDecimal qty;

    public DialogItemX(Context context, Saled saled) {
        super(context);
        this.context = context;
        this.saled = saled;
        qty = new BigDecimal(saled.getQty());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_item);

        final WindowManager.LayoutParams params = getWindow().getAttributes();
        // MATCH_PARENT for both height and width stretches the dialog window over the whole
        // screen.
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes((android.view.WindowManager.LayoutParams) params);

        // Stops an outside tap from closing the dialog, so it ends only through Delete or a
        // successful Save.
        setCanceledOnTouchOutside(false);
        initializeViews();
        loadContents();
        initializeAdapter();
    }

    private void initializeViews() {
        btnQuantityPlus = (Button) findViewById(R.id.dialog_item_btnQuantityPlus);
        btnQuantityMinus = (Button) findViewById(R.id.dialog_item_btnQuantityMin);
        btnDelete = (Button) findViewById(R.id.dialog_item_btnDelete);
        btnSave = (Button) findViewById(R.id.dialog_item_btnSave);

        etQuantity = (EditText) findViewById(R.id.dialog_item_etQuantity);
        etPrice = (EditText) findViewById(R.id.dialog_item_etPrice);
    }

    private void loadContents() {
        setTitle(saled.getItem().getItemdesc());

        // The Locale.ROOT symbols give '.' as the decimal separator and grouping is off, so the
        // text stays parseable by new BigDecimal on the next click. For example 1234 shows as
        // "1234", not "1,234", and 2 shows as "2" with no trailing separator.
        DecimalFormat decimalFormat = new DecimalFormat();
        decimalFormat.setDecimalSeparatorAlwaysShown(false);
        decimalFormat.setGroupingUsed(false);
        decimalFormat.setDecimalFormatSymbols(DecimalFormatSymbols.getInstance(Locale.ROOT));
        etQuantity.setText(decimalFormat.format(qty));
        etQuantity.setSelection(etQuantity.length());
    }

    private void initializeAdapter() {
        btnQuantityPlus.setOnClickListener(this);
        btnQuantityMinus.setOnClickListener(this);
        btnDelete.setOnClickListener(this);
        btnSave.setOnClickListener(this);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (v.getId()) {
            case R.id.dialog_item_btnQuantityPlus:
            case R.id.dialog_item_btnQuantityMin:
                return true;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        DecimalFormat decimalFormat = new DecimalFormat();
        decimalFormat.setDecimalSeparatorAlwaysShown(false);
        decimalFormat.setGroupingUsed(false);
        decimalFormat.setDecimalFormatSymbols(DecimalFormatSymbols.getInstance(Locale.ROOT));
        switch (v.getId()) {
            case R.id.dialog_item_btnQuantityPlus:
                // An empty field counts as zero, so pressing plus on an empty field shows "1".
                qty = EtUtils.isEmpty(etQuantity) ? BigDecimal.ZERO : new BigDecimal(EtUtils.getText(etQuantity));
                qty = qty.add(BigDecimal.ONE);
                etQuantity.setText(decimalFormat.format(qty));
                etQuantity.setSelection(etQuantity.length());
                break;
            case R.id.dialog_item_btnQuantityMin:
                qty = EtUtils.isEmpty(etQuantity) ? BigDecimal.ZERO : new BigDecimal(EtUtils.getText(etQuantity));
                // Decrements only while the value is above 1, so the button never takes it below
                // 1: 2.5 becomes 1.5, 1 stays 1, and an empty field becomes "0".
                if (qty.compareTo(BigDecimal.ONE) == 1)
                    qty = qty.subtract(BigDecimal.ONE);
                etQuantity.setText(decimalFormat.format(qty));
                etQuantity.setSelection(etQuantity.length());
                break;
            case R.id.dialog_item_btnDelete:
                // The true flag marks the line for removal; the quantity sent is the last stored
                // value, not a fresh parse of the field.
                EventBus.getDefault().post(new SaledChangedEvent(saled.getItem(), qty, true));
                dismiss();
                break;
            case R.id.dialog_item_btnSave:
                if (!EtUtils.isEmpty(etQuantity)) {
                    // compareTo is used so any zero scale counts as zero; "0" and "0.00" are both
                    // rejected with the same toast as an empty field.
                    qty = new BigDecimal(etQuantity.getText().toString());
                    if (qty.compareTo(BigDecimal.ZERO) == 0)
                        Toast.makeText(context, "Jumlah item tidak boleh kosong", Toast.LENGTH_SHORT).show();
                    else {
                        // The false flag means the quantity is an update, not a removal.
                        EventBus.getDefault().post(new SaledChangedEvent(saled.getItem(), qty, false));
                        dismiss();
                    }
                } else
                    Toast.makeText(context, "Jumlah item tidak boleh kosong", Toast.LENGTH_SHORT).show();
                break;
        }
    }
}
