/*
 * Integer ids for the bindable property names that the layouts' bindings use, numbered 0 to 30 in
 * alphabetical order, with _all at 0. DataBinderMapper.convertBrIdToString maps an id back to its
 * name by indexing its key array. Each id here must therefore equal the position of the same name
 * in that array, and adding or reordering names must keep both in step.
 */
package com.beldelin.webeoc.mobi;

public class BR {
  public static final int _all = 0;
  public static final int account = 1;
  public static final int adapter = 2;
  public static final int allowCredentials = 3;
  public static final int clickListener = 4;
  public static final int customerId = 5;
  public static final int data = 6;
  public static final int detailsItem = 7;
  public static final int displayName = 8;
  public static final int domain = 9;
  public static final int itemText = 10;
  public static final int key = 11;
  public static final int message = 12;
  public static final int messageDetailAdapter = 13;
  public static final int messageItem = 14;
  public static final int mobileAccount = 15;
  public static final int mobilePosition = 16;
  public static final int numOfUnreadMessages = 17;
  public static final int onEditClick = 18;
  public static final int onSelectItemListener = 19;
  public static final int password = 20;
  public static final int position = 21;
  public static final int positions = 22;
  public static final int positionsListAdapter = 23;
  public static final int selected = 24;
  public static final int sessionToken = 25;
  public static final int url = 26;
  public static final int username = 27;
  public static final int value = 28;
  public static final int viewModel = 29;
  public static final int webeocVersion = 30;
}
