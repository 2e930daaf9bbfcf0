/*
 * Callbacks for login and logout events, with no arguments or results.
 */
package com.galdenix.bee.mobilepos.activity.listeners;

public interface OnGlobalAdminListener {

    void onLogin();

    void onLogout();
}
