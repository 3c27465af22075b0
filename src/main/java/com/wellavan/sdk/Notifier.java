package com.wellavan.sdk;

import java.util.HashMap;

/**
 * Answers from the channel SDK to the game page.
 */
public interface Notifier {
    void DoLogin(boolean success, HashMap<String, Object> data);

    void DoLogout(boolean success);

    void PaySuccess();

    void PayFailed();
}
