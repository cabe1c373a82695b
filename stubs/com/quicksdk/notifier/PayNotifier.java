// Stand-in for the QuickSDK channel SDK (a sign-in and billing service that is not rebuilt here).
package com.quicksdk.notifier;

public interface PayNotifier {
    void onSuccess(String orderID, String channelOrderID, String extrasParams);
    void onFailed(String orderID, String msg, String code);
    void onCancel(String orderID);
}
