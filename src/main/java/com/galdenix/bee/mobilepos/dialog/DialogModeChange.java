/*
 * Asks the user to confirm a mode change by typing an agreement word. OK posts a ModeChangeEvent
 * on the default EventBus and closes the dialog only when the field holds exactly "SETUJU"; any
 * other text shows a toast and keeps the dialog open. Cancel just closes it, and outside taps are
 * ignored.
 */
package com.galdenix.bee.mobilepos.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.galdenix.bee.mobilepos.R;
import com.galdenix.bee.mobilepos.event.ModeChangeEvent;
import com.galdenix.bee.mobilepos.util.view.EtUtils;

import org.greenrobot.eventbus.EventBus;

public class DialogModeChange extends Dialog implements View.OnClickListener {

    Button btnCancel, btnOk;
    EditText etAgreement;

    public DialogModeChange(Context context) {
        super(context);
        setTitle("Mode Change");
        setParams();
    }

    private void setParams () {
        // setLayout takes pixels, so the window is fixed at 1000 by 400 whatever the screen
        // density; this is applied from the constructor, before onCreate.
        getWindow().setLayout(1000, 400);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_modechange);

        setCanceledOnTouchOutside(false);
        initView();
        initListeners();
    }

    private void initView() {
        etAgreement = (EditText) findViewById(R.id.modechange_etAgreement);

        btnCancel = (Button) findViewById(R.id.modechange_btnCancel);
        btnOk = (Button) findViewById(R.id.modechange_btnOK);
    }

    private void initListeners() {
        btnCancel.setOnClickListener(this);
        btnOk.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.modechange_btnCancel:
                dismiss();
                break;
            case R.id.modechange_btnOK:
                // The match is case-sensitive, so "setuju" is rejected.
                if (EtUtils.getText(etAgreement).equals("SETUJU")) {
                    EventBus.getDefault().post(new ModeChangeEvent());
                    dismiss();
                } else {
                    Toast.makeText(getContext(), "Invalid input", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }
}
