package com.beldelin.webeoc.mobi.webeoc_account_detail;

import com.beldelin.webeoc.mobi.library.data_objects.Account;

import java.util.List;

/**
 * Callbacks from the account detail view model to its screen.
 */
interface AccountDetailVMListener {
    void onFieldsEmpty(List<AccountDetailViewModel.Fields> emptyFields, boolean validUrl);

    void onUrlExistsForAnotherInstance();

    void doProvisioning(Account account);

    void onPositionClick(Account account, boolean isValid);

    void onAccountDeleted();
}
