/*
 * Receives which of a dialog's two buttons the user clicked.
 */
package com.wf.sdk.itfaces;

public interface WFIDialogListener {
    void clickConfirm();

    void clickCancel();
}
