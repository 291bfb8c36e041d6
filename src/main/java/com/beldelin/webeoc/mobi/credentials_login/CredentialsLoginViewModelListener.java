/*
 * Callback through which CredentialsLoginViewModel reports that the credentials have been stored.
 */
package com.beldelin.webeoc.mobi.credentials_login;

public interface CredentialsLoginViewModelListener
{
    void onSave();
}
