/*
 * Lists the server endpoints as relative paths; WebEocApi.getUrl appends each constant's url to
 * the account's base address to form the request URL.
 */
package com.beldelin.webeoc.mobi.library.api;

enum ApiMethod {
    GET_POSITIONS("mobi/rest.ashx/positions"),
    PROVISION_DEVICE("mobi/rest.ashx/devices/google"),
    GET_TOKEN("mobi/rest.ashx/token"),
    GET_NOTIFICATION("mobi/rest.ashx/notification"),
    GET_SSO_TOKEN("mobi/rest.ashx/ssotoken"),
    GET_VIEW_PERMISSION("mobi/rest.ashx/viewpermission"),
    GET_NOTIFICATION_TEXT("mobi/rest.ashx/notificationtext");

    public final String url;

    ApiMethod(String url) {
        this.url = url;
    }
}
