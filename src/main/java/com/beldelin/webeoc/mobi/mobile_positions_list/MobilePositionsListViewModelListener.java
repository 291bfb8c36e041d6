/*
 * Callbacks the positions-list view model uses to hand user actions, refresh requests and
 * credential prompts to its host.
 */
package com.beldelin.webeoc.mobi.mobile_positions_list;

import com.beldelin.webeoc.mobi.library.data_objects.Account;

interface MobilePositionsListViewModelListener
{
    void onFabClick();

    void onPositionClick(long localID);

    void onEditAccount(long accountID);

    void onRefreshMessages();

    void onEnterCredentials(Account acct);
}
