/*
 * Stores accounts as rows of the SQLite "Account" table and rebuilds Account objects from those
 * rows, keeping each account's positions in step through PositionMgr. If an account allows
 * credentials, its username, session token and password go into the row, with the password
 * encrypted by a key held in the default shared preferences and then Base64-encoded. Otherwise the
 * row gets empty strings and the credentials are kept in the AccountCredentials singleton, keyed
 * by local ID. Readers copy those kept credentials back onto the object. URLs are given a trailing
 * slash before saving, duplicate checks and deletes, so comparisons match the stored form.
 */
package com.beldelin.webeoc.mobi.library.data_managers;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.util.Base64;
import android.util.Log;

import com.beldelin.webeoc.mobi.library.Constants;
import com.beldelin.webeoc.mobi.library.ImxUtil;
import com.beldelin.webeoc.mobi.library.data_objects.Account;
import com.beldelin.webeoc.mobi.library.data_objects.AccountCredential;
import com.beldelin.webeoc.mobi.library.data_objects.AccountCredentials;
import com.beldelin.webeoc.mobi.library.data_objects.Position;
import com.beldelin.webeoc.mobi.library.database.MobiDBOpenHelper;
import com.beldelin.webeoc.mobi.library.database.SharedPreferenceKeys;

import java.util.ArrayList;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AccountMgr {
    /**
     * Projection for the query-based readers; the rawQuery readers use SELECT * instead. Every
     * reader looks columns up with getColumnIndex, so the order here doesn't matter.
     */
    private static final String[] allColumns =  new String[] { "_id", "USERNAME", "PASSWORD", "SESSION_TOKEN", "URL", "DISPLAY_NAME", "WEBEOC_VERSION", "DOMAIN", "ALLOW_CREDENTIALS", "WEBEOC_CUSTOMER_ID" };

    public static long save(Account acct, Context context) {
        // Changes the caller's object itself, so the caller also sees the slashed URL.
        acct.setUrl(AccountMgr.addSlashToUrl(acct.getUrl()));
        if (acct.getLocalID() > 0)
            updateAccountAndPositions(acct, context);
        else {
            long localID = addAccount(acct, context);
            acct.setLocalID(localID);
        }
        return acct.getLocalID();
    }

    private static long addAccount(Account acct, Context context) {
        boolean allowCredentials = acct.isAllowCredentials();

        ContentValues values = new ContentValues();
        values.put("USERNAME", allowCredentials ? acct.getUsername() : "");
        values.put("PASSWORD", allowCredentials ? encryptPassword(acct.getPassword(), context) : "");
        values.put("SESSION_TOKEN", allowCredentials ? acct.getSessionToken() : "");
        values.put("URL", acct.getUrl());
        values.put("DISPLAY_NAME", acct.getDisplayName());
        values.put("WEBEOC_VERSION", acct.getWebeocVersion());
        values.put("DOMAIN", acct.getDomain());
        values.put("ALLOW_CREDENTIALS", acct.isAllowCredentials());
        values.put("WEBEOC_CUSTOMER_ID", acct.getCustomerId());

        MobiDBOpenHelper dbOpenHelper = MobiDBOpenHelper.getInstance(context);
        SQLiteDatabase db = dbOpenHelper.getDb();

        // insert returns the new row id. That id becomes both the return value and the account ID
        // of each position, so the account row must exist before its positions are added.
        long id = db.insert("Account", null, values);
        for (Position pos : acct.getPositions()) {
            // Position account IDs are ints, so the long row id is narrowed here.
            pos.setAccountID((int)id);
            PositionMgr.addPosition(pos, context);
        }

        // The local ID is set first because the held credential is keyed by acct.getLocalID(),
        // which is still the unsaved value at this point.
        if (!allowCredentials) {
            acct.setLocalID(id);
            AccountCredential newCredential = new AccountCredential(acct.getLocalID(), acct.getUsername(), acct.getPassword(), acct.getSessionToken());
            AccountCredentials.getInstance().addCredentials(newCredential);
        }

        return id;
    }

    /**
     * Overwrites every column of the row whose _id matches, including the three credential
     * columns. This is how a change of the allow flag moves credentials between the row and the
     * in-memory store.
     */
    private static void updateAccountWithoutPositions(Account acct, Context context) {
        ContentValues values = new ContentValues();

        boolean allowCredentials = acct.isAllowCredentials();
        values.put("USERNAME", allowCredentials ? acct.getUsername() : "");
        values.put("PASSWORD", allowCredentials ? encryptPassword(acct.getPassword(), context) : "");
        values.put("SESSION_TOKEN", allowCredentials ? acct.getSessionToken() : "");
        values.put("URL", acct.getUrl());
        values.put("DISPLAY_NAME", acct.getDisplayName());
        values.put("WEBEOC_VERSION", acct.getWebeocVersion());
        values.put("DOMAIN", acct.getDomain());
        values.put("ALLOW_CREDENTIALS", acct.isAllowCredentials());
        values.put("WEBEOC_CUSTOMER_ID", acct.getCustomerId());

        String selection = "_id=?";
        String[] selectionArgs = new String[] { Long.toString(acct.getLocalID()) };

        MobiDBOpenHelper dbOpenHelper = MobiDBOpenHelper.getInstance(context);
        SQLiteDatabase db = dbOpenHelper.getDb();
        db.update("Account", values, selection, selectionArgs);

        // If credentials are not allowed, the row now holds empty strings and the in-memory copy
        // is refreshed. If they are allowed, the in-memory copy is removed so the row is the only
        // source.
        if (!allowCredentials) {
            AccountCredential newCredential = new AccountCredential(acct.getLocalID(), acct.getUsername(), acct.getPassword(), acct.getSessionToken());
            AccountCredentials.getInstance().addCredentials(newCredential);
        }
        else {
            AccountCredentials.getInstance().removeCredentials(acct.getLocalID());
        }
    }

    /**
     * The row is updated before the positions are replaced. Both steps use the same local ID.
     */
    private static void updateAccountAndPositions(Account acct, Context context) {
        updateAccountWithoutPositions(acct, context);
        PositionMgr.updatePositionsForAccount(acct.getLocalID(), acct.getPositions(), context);
    }

    /**
     * Deletes by local ID and also drops any held credentials for that ID, so a later account that
     * reuses the ID gets none of them.
     */
    public static void deleteAccount(Account acct, Context context) {
        String selection = "_id=?";
        String[] selectionArgs = new String[] { Long.toString(acct.getLocalID()) };

        MobiDBOpenHelper dbOpenHelper = MobiDBOpenHelper.getInstance(context);
        SQLiteDatabase db = dbOpenHelper.getDb();
        db.delete("Account", selection, selectionArgs);
        AccountCredentials.getInstance().removeCredentials(acct.getLocalID());
    }

    /**
     * If no row matches, this returns a new, default Account rather than null.
     * getAccountByCustomerId returns null in that case.
     */
    public static Account getAccount(long id, Context context) {
        MobiDBOpenHelper dbOpenHelper = MobiDBOpenHelper.getInstance(context);
        SQLiteDatabase db = dbOpenHelper.getDb();

        String selection = "_id=?";
        String[] selectionArgs = new String[] { Long.toString(id) };
        Cursor cursor = db.query("Account", allColumns, selection, selectionArgs, null, null, null);

        Account acct = new Account();
        if (cursor.moveToFirst()) {
            acct.setUsername(cursor.getString(cursor.getColumnIndex("USERNAME")));
            acct.setPassword(decryptPassword(cursor.getString(cursor.getColumnIndex("PASSWORD")), context));
            acct.setSessionToken(cursor.getString(cursor.getColumnIndex("SESSION_TOKEN")));
            acct.setUrl(cursor.getString(cursor.getColumnIndex("URL")));
            acct.setLocalID(cursor.getInt(cursor.getColumnIndex("_id")));
            acct.setDisplayName(cursor.getString(cursor.getColumnIndex("DISPLAY_NAME")));
            acct.setWebeocVersion(cursor.getString(cursor.getColumnIndex("WEBEOC_VERSION")));
            acct.setDomain(cursor.getString(cursor.getColumnIndex("DOMAIN")));
            acct.setAllowCredentials(cursor.getInt(cursor.getColumnIndex("ALLOW_CREDENTIALS")) > 0);
            acct.setCustomerId(cursor.getString(cursor.getColumnIndex("WEBEOC_CUSTOMER_ID")));

            // Uses the requested id for the positions lookup; the other readers use the ID read
            // from the row. When a row is found, both are the same.
            acct.setPositions(PositionMgr.getPositionsByAccountID(id, context));

            // For accounts that don't allow credentials, the row's empty credential values are
            // replaced with the in-memory copy when one exists. When none exists, the row values
            // stay.
            if (!acct.isAllowCredentials())
                setAccountCredentialsFromAccountCredentials(acct, context);
        }
        cursor.close();
        return acct;
    }

    /**
     * Returns null when no row has this customer ID. If several rows share it, only the first row
     * the cursor returns is used.
     */
    @Nullable
    public static Account getAccountByCustomerId(String customerId, Context context) {
        MobiDBOpenHelper dbOpenHelper = MobiDBOpenHelper.getInstance(context);
        SQLiteDatabase db = dbOpenHelper.getDb();

        String selection = "WEBEOC_CUSTOMER_ID=?";
        String[] selectionArgs = new String[] { customerId };
        Cursor cursor = db.query("Account", allColumns, selection, selectionArgs, null, null, null);

        Account acct = null;
        if (cursor.moveToFirst()) {
            acct = new Account();

            acct.setUsername(cursor.getString(cursor.getColumnIndex("USERNAME")));
            acct.setPassword(decryptPassword(cursor.getString(cursor.getColumnIndex("PASSWORD")), context));
            acct.setSessionToken(cursor.getString(cursor.getColumnIndex("SESSION_TOKEN")));
            acct.setUrl(cursor.getString(cursor.getColumnIndex("URL")));
            acct.setLocalID(cursor.getInt(cursor.getColumnIndex("_id")));
            acct.setDisplayName(cursor.getString(cursor.getColumnIndex("DISPLAY_NAME")));
            acct.setWebeocVersion(cursor.getString(cursor.getColumnIndex("WEBEOC_VERSION")));
            acct.setDomain(cursor.getString(cursor.getColumnIndex("DOMAIN")));
            acct.setAllowCredentials(cursor.getInt(cursor.getColumnIndex("ALLOW_CREDENTIALS")) > 0);
            acct.setCustomerId(cursor.getString(cursor.getColumnIndex("WEBEOC_CUSTOMER_ID")));

            acct.setPositions(PositionMgr.getPositionsByAccountID(acct.getLocalID(), context));

            if (!acct.isAllowCredentials())
                setAccountCredentialsFromAccountCredentials(acct, context);
        }
        cursor.close();
        return acct;
    }

    /**
     * Counts by running SELECT * over the whole table and reading the cursor's row count.
     */
    public static int getAccountsCount(Context context) {
        String countQuery = "SELECT * FROM Account";
        MobiDBOpenHelper dbOpenHelper = MobiDBOpenHelper.getInstance(context);
        SQLiteDatabase db = dbOpenHelper.getDb();
        Cursor cursor = db.rawQuery(countQuery, null);
        int cnt = cursor.getCount();
        cursor.close();
        return cnt;
    }

    public static boolean doesURLExistsForOtherAccount(long accountID, String url, Context context) {
        Boolean doesExists = false;
        String urlFinal = AccountMgr.addSlashToUrl(url);

        MobiDBOpenHelper dbOpenHelper = MobiDBOpenHelper.getInstance(context);
        SQLiteDatabase db = dbOpenHelper.getDb();
        String[] columnsToReturn = {"_id"};
        String selection = "_id!=? AND URL=?";
        String[] selectionArgs = new String[] {Long.toString(accountID), urlFinal};
        Cursor cursor = db.query("Account", columnsToReturn, selection, selectionArgs, null, null, null);

        // A non-null cursor with at least one row means another account already uses the URL.
        if (cursor != null && cursor.getCount() > 0)
            doesExists = true;

        if (cursor != null)
            cursor.close();

        return doesExists;
    }

    /**
     * Builds a full Account for every row. Each row needs one password decryption, one positions
     * query and possibly a credential lookup.
     */
    public static List<Account> getAccountList(Context context) {
        List<Account> credList = new ArrayList<Account>();
        String selectQuery = "SELECT * FROM Account";
        MobiDBOpenHelper dbOpenHelper = MobiDBOpenHelper.getInstance(context);
        SQLiteDatabase db = dbOpenHelper.getDb();
        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {
            do {
                Account acct = new Account();
                acct.setUsername(cursor.getString(cursor.getColumnIndex("USERNAME")));
                acct.setPassword(decryptPassword(cursor.getString(cursor.getColumnIndex("PASSWORD")), context));
                acct.setSessionToken(cursor.getString(cursor.getColumnIndex("SESSION_TOKEN")));
                acct.setUrl(cursor.getString(cursor.getColumnIndex("URL")));
                acct.setLocalID(cursor.getInt(cursor.getColumnIndex("_id")));
                acct.setDisplayName(cursor.getString(cursor.getColumnIndex("DISPLAY_NAME")));
                // Positions are looked up by the _id just set on acct, so this line must stay
                // after setLocalID.
                acct.setPositions(PositionMgr.getPositionsByAccountID(acct.getLocalID(), context));
                acct.setWebeocVersion(cursor.getString(cursor.getColumnIndex("WEBEOC_VERSION")));
                acct.setDomain(cursor.getString(cursor.getColumnIndex("DOMAIN")));
                acct.setAllowCredentials(cursor.getInt(cursor.getColumnIndex("ALLOW_CREDENTIALS")) > 0);
                acct.setCustomerId(cursor.getString(cursor.getColumnIndex("WEBEOC_CUSTOMER_ID")));

                // Same merge as in getAccount. Rows that allow credentials keep their decrypted
                // database values.
                if (!acct.isAllowCredentials())
                    setAccountCredentialsFromAccountCredentials(acct, context);

                credList.add(acct);
            } while (cursor.moveToNext());
        }
        cursor.close();

        return credList;
    }

    /**
     * Reads from the caller's database handle. PASSWORD is returned exactly as stored, with no
     * decryption. Positions and in-memory credentials are not loaded, so only the row's own
     * columns are filled.
     */
    public static List<Account> getAccountsWithEncryptedPasswords(SQLiteDatabase db) {
        List<Account> credList = new ArrayList<Account>();
        String selectQuery = "SELECT * FROM Account";
        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {
            do {
                Account acct = new Account();
                acct.setUsername(cursor.getString(cursor.getColumnIndex("USERNAME")));
                acct.setPassword(cursor.getString(cursor.getColumnIndex("PASSWORD")));
                acct.setSessionToken(cursor.getString(cursor.getColumnIndex("SESSION_TOKEN")));
                acct.setUrl(cursor.getString(cursor.getColumnIndex("URL")));
                acct.setLocalID(cursor.getInt(cursor.getColumnIndex("_id")));
                acct.setDisplayName(cursor.getString(cursor.getColumnIndex("DISPLAY_NAME")));
                acct.setWebeocVersion(cursor.getString(cursor.getColumnIndex("WEBEOC_VERSION")));
                acct.setDomain(cursor.getString(cursor.getColumnIndex("DOMAIN")));
                acct.setAllowCredentials(cursor.getInt(cursor.getColumnIndex("ALLOW_CREDENTIALS")) > 0);
                acct.setCustomerId(cursor.getString(cursor.getColumnIndex("WEBEOC_CUSTOMER_ID")));
                credList.add(acct);
            } while (cursor.moveToNext());
        }
        cursor.close();

        return credList;
    }

    /**
     * Encrypts each account's current password with the key now in preferences and writes only the
     * PASSWORD column of the matching row. Other columns are untouched, and accounts with no
     * matching _id change nothing.
     */
    public static void updateAccountsPasswords(List<Account> accounts, SQLiteDatabase db, Context context) {
        for (Account acct : accounts) {
            ContentValues values = new ContentValues();
            values.put("PASSWORD", encryptPassword(acct.getPassword(), context));

            String selection = "_id=?";
            String[] selectionArgs = new String[] {Long.toString(acct.getLocalID())};

            db.update("Account", values, selection, selectionArgs);
        }
    }

    /**
     * Deletes every row whose URL equals the slashed form of url, which may be more than one
     * account.
     */
    public static void deleteAccountsWithURL(String url, Context context) {
        String urlFinal = AccountMgr.addSlashToUrl(url);

        String selection = "URL=?";
        String[] selectionArgs = new String[] { urlFinal };

        MobiDBOpenHelper dbOpenHelper = MobiDBOpenHelper.getInstance(context);
        SQLiteDatabase db = dbOpenHelper.getDb();
        db.delete("Account", selection, selectionArgs);
    }

    /**
     * Reverses encryptPassword. str must be the Base64 text that encryptPassword produced with the
     * same preference key. Empty or null input returns null without reading the key. Any
     * exception, such as a wrong key or bad padding, is logged and also returns null.
     */
    private static String decryptPassword(String str, Context context) {
        String decryptedPwd = null;
        if (ImxUtil.isEmptyOrNull(str)) {
            return null;
        }

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        try {
            String theKey = prefs.getString(SharedPreferenceKeys.ENCRYPTION_KEY, "");
            // The key is stored in preferences as Base64, so it is decoded to raw bytes before it
            // becomes an AES key spec.
            byte[] rawKey = Base64.decode(theKey, Base64.DEFAULT);
            SecretKeySpec skeySpec = new SecretKeySpec(rawKey, Constants.AES);
            Cipher cipher = Cipher.getInstance(Constants.ENCRYPTION_TYPE);
            cipher.init(Cipher.DECRYPT_MODE, skeySpec);
            // The stored value is Base64 text, so it is decoded to ciphertext bytes before
            // doFinal.
            byte[] encryptedPwdBytes = Base64.decode(str, Base64.DEFAULT);
            byte[] decryptedValueBytes = cipher.doFinal(encryptedPwdBytes);
            decryptedPwd = new String(decryptedValueBytes, Constants.UTF8);
        }
        catch(Exception e) {
            Log.e("decrypt password: ", e.toString());
        }
        return decryptedPwd;
    }

    /**
     * Encrypts the UTF-8 bytes of password with the preference key, then Base64-encodes the
     * ciphertext so it fits a text column. Any exception, including a null password failing at
     * getBytes, is logged and returns null, which ContentValues then stores as NULL.
     */
    private static String encryptPassword(String password, Context context) {
        String encryptedPwd = null;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

        try {
            String theKey = prefs.getString(SharedPreferenceKeys.ENCRYPTION_KEY, "");
            byte[] rawKey = Base64.decode(theKey, Base64.DEFAULT);
            SecretKeySpec skeySpec = new SecretKeySpec(rawKey, Constants.AES);
            Cipher cipher = Cipher.getInstance(Constants.ENCRYPTION_TYPE);
            cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
            byte[] encryptedPwdBytes = cipher.doFinal(password.getBytes(Constants.UTF8));
            encryptedPwd = Base64.encodeToString(encryptedPwdBytes, Base64.DEFAULT);
        }
        catch(Exception e) {
            Log.e("Encryption", e.toString());
        }
        return encryptedPwd;
    }

    /**
     * Copies username, password and session token from the in-memory store only when an entry
     * exists for this local ID; otherwise acct keeps what it already has.
     */
    private static void setAccountCredentialsFromAccountCredentials(Account acct, Context context) {
        AccountCredential ac = AccountCredentials.getInstance().getCredentials(acct.getLocalID());
        if (ac != null) {
            acct.setUsername(ac.getUsername());
            acct.setPassword(ac.getPassword());
            acct.setSessionToken(ac.getSessionToken());
        }
    }

    /**
     * When credentials are allowed, updates only the credential columns and DOMAIN of the existing
     * row; URL, name, version and positions stay as stored. Otherwise nothing is written to the
     * database, and only the in-memory entry is replaced.
     */
    public static void saveAccountCredentials(Account acct, Context context) {
        if (acct.isAllowCredentials()) {
            ContentValues values = new ContentValues();

            values.put("USERNAME", acct.getUsername());
            values.put("PASSWORD", encryptPassword(acct.getPassword(), context));
            values.put("SESSION_TOKEN", acct.getSessionToken());
            values.put("DOMAIN", acct.getDomain());

            String selection = "_id=?";
            String[] selectionArgs = new String[] { Long.toString(acct.getLocalID()) };

            MobiDBOpenHelper dbOpenHelper = MobiDBOpenHelper.getInstance(context);
            SQLiteDatabase db = dbOpenHelper.getDb();
            db.update("Account", values, selection, selectionArgs);
        }
        else {
            AccountCredential newCredential = new AccountCredential(acct.getLocalID(), acct.getUsername(), acct.getPassword(), acct.getSessionToken());
            AccountCredentials.getInstance().addCredentials(newCredential);
        }
    }

    private static String addSlashToUrl(String url){
        if (!url.endsWith("/"))
            url = url + "/";
        return url;
    }
}
