/*
 * Holds two string keys named for push notification fields.
 */
package com.beldelin.webeoc.mobi.library;

public class PushNotification {

    // webEOC related keys/values
    public static final String NOTIFICATION_TEXT_TOKEN  = "notificationtexttoken";
    public static final String WEBEOC_CUSTOMER_ID       = "cid";

}
