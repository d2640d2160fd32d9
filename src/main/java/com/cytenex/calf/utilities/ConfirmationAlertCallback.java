package com.cytenex.calf.utilities;

/**
 * The answer to an alert shown by {@link Helper}: which of its buttons was pressed.
 */
public interface ConfirmationAlertCallback {
    void onPositiveButtonClick();

    void onNegativeButtonClick();

    void onNeutralButtonClick();
}
