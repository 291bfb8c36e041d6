/*
 * Callbacks through which MessageListViewModel asks its host to restore the search query, request
 * credentials, open a message, toggle choice mode or refresh messages.
 */
package com.beldelin.webeoc.mobi.message_list;

import com.beldelin.webeoc.mobi.library.data_objects.Account;
import com.beldelin.webeoc.mobi.library.data_objects.Message;

interface MessageListViewModelListener {
    void onSetSearchQuery(String textFilter);

    void onEnterCredentials(Account acct);

    void onMessageClick(Message message, Account account);

    void onItemSelected(boolean isSelected);

    void onRefreshMessages();
}
