/*
 * Declares no methods, so implementing it adds no required behavior.
 */
package com.galdenix.bee.mobilepos.brisync.listener;

public interface BRIUploadStatusListener {
}
