/*
 * Checks an admin password against the stored preference and saves a new one. It also opens
 * DialogAdmin, either when the admin logged-in flag is unset or on demand with a listener.
 */
package com.galdenix.bee.mobilepos.security;

import android.app.Activity;
import android.content.Context;

import com.galdenix.bee.mobilepos.activity.listeners.OnGlobalAdminListener;
import com.galdenix.bee.mobilepos.dialog.DialogAdmin;
import com.galdenix.bee.mobilepos.util.BeePreferenceManager;

public class AdminCheck {
	public static boolean isAdmin(Context context, String passwordNotEncrypted) {
		String pswdEncrypted = passwordNotEncrypted;

		// When no password is stored, the default given in this call is compared instead.
		Object adminPswd = BeePreferenceManager.getDataFromPreferences(context,
				"ADMINSETTING_PASSWORD", "1234");
		// The comparison is exact and case-sensitive, with no transform applied to the input or
		// the stored value.
		if (adminPswd.equals(pswdEncrypted) == true) {
			return true;
		} else {
			return false;
		}
	}

	public static void saveAdminPswd(Context context, String pswd) {
		BeePreferenceManager.saveToPreferences(context, "ADMINSETTING_PASSWORD", pswd);
	}

	public static void checkIsAdmin(Activity act) {
		// The flag defaults to false, so a device where it was never saved shows the dialog.
		boolean isLoggedIn = (Boolean) BeePreferenceManager.getDataFromPreferences(act,
				"ADMINSETTING_ISLOGGEDIN", false);
		if (isLoggedIn == false) {
			DialogAdmin dialog = new DialogAdmin(act);
			dialog.show();
		}
	}

	public static void loginGlobalAdmin(Activity act, OnGlobalAdminListener onGlobalAdminListener) {
		// Unlike checkIsAdmin, this always shows the dialog and passes the listener to it.
		DialogAdmin dialog = new DialogAdmin(act, onGlobalAdminListener);
		dialog.show();
	}
}
