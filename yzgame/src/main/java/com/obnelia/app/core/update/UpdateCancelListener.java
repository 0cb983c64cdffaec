/*
 * Callback that UpdateManager runs after the user presses cancel in the download dialog.
 */
package com.obnelia.app.core.update;

public interface UpdateCancelListener {

    void onCancel();

}
