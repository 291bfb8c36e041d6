package com.beldelin.webeoc.mobi.library.data_objects;

/**
 * The credentials and session token of an account whose server does not allow storing them.
 */
public class AccountCredential {

    private final long localID;
    private final String username;
    private final String password;
    private final String sessionToken;

    public AccountCredential(long localID, String username, String password, String sessionToken) {
        this.localID = localID;
        this.username = username;
        this.password = password;
        this.sessionToken = sessionToken;
    }

    public long getLocalID() {
        return localID;
    }

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }

    public String getSessionToken() {
        return sessionToken;
    }
}
