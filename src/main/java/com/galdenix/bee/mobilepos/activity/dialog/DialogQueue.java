/*
 * A dialog for naming a queue entry. It pre-fills the name as "Q" followed by a counter stored in
 * preferences under QUEUELASTCODE, which defaults to 1. OK and Cancel both go to the caller's
 * click listener. The caller reads the name with getName and calls saveData to advance the stored
 * counter.
 */
package com.galdenix.bee.mobilepos.activity.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.galdenix.bee.mobilepos.R;
import com.galdenix.bee.mobilepos.conf.BeeConfig;

public class DialogQueue extends Dialog {

	EditText etName;
	Button btnOk, btnCancel;

	int queueCode;

	final String QUEUE_PREFIX = "Q";

	View.OnClickListener onClicklistener;

	public DialogQueue(Context context, String title,
			View.OnClickListener onClickListener) {
		super(context);

		setTitle(title);

		this.onClicklistener = onClickListener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.dialog_queue);

		initializeViews();
		loadData();
	}

	void initializeViews() {
		etName = (EditText) findViewById(R.id.dialog_queue_etName);

		btnOk = (Button) findViewById(R.id.dialog_queue_btnOK);
		btnCancel = (Button) findViewById(R.id.dialog_queue_btnCancel);

		btnOk.setOnClickListener(onClicklistener);
		btnCancel.setOnClickListener(onClicklistener);
	}

	public void name(String name) {
		etName.setText(name);
	}

	public String getName() {
		return etName.getText().toString();
	}

	void loadData() {
		// The stored value is cast to Integer, so the preference must hold an int. For example, a
		// stored 5 shows "Q5".
		queueCode = (Integer) BeeConfig.getInstance().getDataFromPreferences(
				"QUEUELASTCODE", 1);
		etName.setText(QUEUE_PREFIX + queueCode);
	}

	/**
	 * This relies on loadData having set queueCode during onCreate. With 5 loaded, it stores 6, so
	 * the next dialog shows "Q6".
	 */
	public void saveData() {
		queueCode++;
		BeeConfig.getInstance().saveToPreferences(
				"QUEUELASTCODE", queueCode);
	}
}
