/*
 * Gates a screen behind an admin password kept in the app's preferences. checkIsAdmin shows a
 * prompt dialog, and its positive callback passes the typed text to isAdmin, which compares it
 * with the stored value or a built-in default when none was saved. saveAdminPswd overwrites that
 * stored value. A wrong password or the negative button finishes the calling activity, closing the
 * gated screen.
 */
package com.galdenix.bee.mobilepos.util;

import android.app.Activity;
import android.app.AlertDialog;

import com.galdenix.bee.mobilepos.activity.dialog.AlertDialogEditText;
import com.galdenix.bee.mobilepos.conf.BeeConfig;
import com.galdenix.bee.mobilepos.listener.NoticeDialogListener;

public class AdminCheck {
	
	public static boolean isAdmin(String enteredPassword){
		boolean result = false;
    	String storedPassword = (String) BeeConfig.getInstance().getDataFromPreferences("ADMINSETTING_PASSWORD", "1234");
		
		// The match is exact and case-sensitive, and a null entry gives false because equals is
		// called on the stored value.
		if (storedPassword.equals(enteredPassword)){
			result = true;
		}
		
		return result;
	}
	
	public static void saveAdminPswd(String newPswd){
		BeeConfig.getInstance().saveToPreferences("ADMINSETTING_PASSWORD", newPswd);
	}
	
	public static void checkIsAdmin(final Activity context){
		AlertDialogEditText customMessageDialog = new AlertDialogEditText(context, "Admin Check",
				"Masukkan Password", new NoticeDialogListener(){

					@Override
					public boolean onDialogPositiveClick(Activity activity, AlertDialog.Builder builder) {
						boolean admin = false;
						// The builder is cast to AlertDialogEditText to read its input field, and
						// the returned flag reports whether the check passed.
						if(!AdminCheck.isAdmin(((AlertDialogEditText) builder).getEtInput().getText().toString())){
							ToastHandler.showToast(activity, "Password Salah", 0);
							activity.finish();
						}else{
							admin = true;
							ToastHandler.showToast(activity, "Password Benar", 0);
						}
						return admin;
					}

					@Override
					public void onDialogNegativeClick(Activity activity, AlertDialog.Builder builder) {
						activity.finish();
					}
		}) {};
		
		// Turning off cancel means back or an outside touch can't dismiss the prompt, so only one
		// of the two buttons closes it.
		customMessageDialog.setCancelable(false);
		customMessageDialog.show();
	}
}
