/*
 * Holds fixed progress messages for three phases: generating text, uploading a file and updating
 * the database. Each phase has its own done message, and there is one failure message.
 */
package com.galdenix.bee.mobilepos.brisync;

public class BRIUploader {

    private final String STATUS_CREATING_TEXT = "Generating text......";
    private final String STATUS_CREATING_TEXT_DONE = "Done.";
    private final String STATUS_UPLOADING = "Uploading file......";
    private final String STATUS_UPLOADING_DONE = "Done.";
    private final String STATUS_UPDATING_DATABASE = "Updating database......";
    private final String STATUS_UPDATING_DATABASE_DONE = "Done.";
    private final String STATUS_FAILED = "Failed, please try again.";

}
