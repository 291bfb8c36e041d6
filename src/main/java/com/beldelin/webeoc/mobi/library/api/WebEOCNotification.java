/*
 * Names the JSON keys of a notification payload: its identifiers, the view to display, its title,
 * fields, positions and incident.
 */
package com.beldelin.webeoc.mobi.library.api;

public class WebEOCNotification {
    public static final String ID = "id";
    public static final String MESSAGE_ID = "messageid";
    public static final String DATA_ID = "dataid";
    public static final String DISPLAY_VIEW_ID = "displayviewid";
    public static final String TITLE = "title";
    public static final String FIELDS = "fields";
    public static final String POSITIONS = "positions";
    public static final String INCIDENT ="incident";
}
