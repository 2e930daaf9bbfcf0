/*
 * Asks for a name for a saved queue and broadcasts it. show(String) supplies the starting text,
 * which onCreate copies into the name field. The auto button builds a name from the "QP" prefix
 * and a counter stored in preferences. Save posts a QueueSavedEvent with the typed name. When the
 * saved name is the one the auto button produced, it also advances the stored counter so the next
 * auto name is new.
 */
package com.galdenix.bee.mobilepos.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.galdenix.bee.mobilepos.R;
import com.galdenix.bee.mobilepos.event.QueueSavedEvent;
import com.galdenix.bee.mobilepos.util.BeePreferenceManager;

import org.greenrobot.eventbus.EventBus;

public class DialogQueue extends Dialog implements View.OnClickListener {

    private static final String QUEUE_PREFIX = "QP";

    EditText etQueueName;
    Button btnCancel, btnSave, btnAutoQueue;

    String content;
    Activity activity;
    /**
     * Null until the auto button is pressed, so the counter is advanced only for names produced in
     * this dialog.
     */
    String queueName;
    int queueAuto;

    public DialogQueue(Activity activity) {
        super(activity);
        setTitle("Save Antrian");
        this.activity = activity;
    }

    /**
     * content must be set before super.show(), because onCreate, which runs on the first show,
     * copies it into the field. Later calls store the value, but onCreate does not run again to
     * reapply it.
     */
    public void show(String content) {
        this.content = content;
        super.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_queue);

        initializeViews();
        initializeListeneres();
    }

    private void initializeViews() {
        etQueueName = (EditText) findViewById(R.id.dialog_queue_etQueueName);
        btnCancel = (Button) findViewById(R.id.dialog_queue_btnCancel);
        btnSave = (Button) findViewById(R.id.dialog_queue_btnSave);
        btnAutoQueue = (Button) findViewById(R.id.dialog_queue_btnAutoQueue);

        etQueueName.setText(content);
    }

    private void initializeListeneres() {
        btnCancel.setOnClickListener(this);
        btnSave.setOnClickListener(this);
        btnAutoQueue.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_queue_btnAutoQueue:
                autoQueue();
                break;
            case R.id.dialog_queue_btnCancel:
                dismiss();
                break;
            case R.id.dialog_queue_btnSave:
                content = etQueueName.getText().toString();
                if (!TextUtils.isEmpty(content)) {
                    // For example, if the counter is 4, auto gives "QP4"; saving "QP4" stores 5,
                    // while saving an edited "QP4a" leaves it at 4.
                    if (content.equals(queueName)) {
                        queueAuto++;
                        BeePreferenceManager.saveToPreferences(activity, "PREFERENCE_KEY_QUEUE", queueAuto);
                    }
                    EventBus.getDefault().post(new QueueSavedEvent(content));
                } else {
                    Toast.makeText(activity, "Nama antrian tidak boleh kosong", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    private void autoQueue() {
        // Falls back to 1 when nothing is stored yet, so the first auto name is "QP1".
        queueAuto = (Integer) BeePreferenceManager.getDataFromPreferences(activity, "PREFERENCE_KEY_QUEUE", 1);
        queueName = QUEUE_PREFIX + queueAuto;
        etQueueName.setText(queueName);
    }
}
