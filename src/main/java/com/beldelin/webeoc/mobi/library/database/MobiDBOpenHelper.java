package com.beldelin.webeoc.mobi.library.database;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.preference.PreferenceManager;
import android.util.Base64;

import com.beldelin.webeoc.mobi.library.Constants;

import java.security.NoSuchAlgorithmException;

import javax.crypto.KeyGenerator;

/**
 * Process-wide owner of the app's database. On first use it also makes the AES key that
 * AccountMgr encrypts passwords with, kept Base64 in the default preferences.
 */
public class MobiDBOpenHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "mobi.db";
    private static final int DATABASE_VERSION = 1;

    private static MobiDBOpenHelper mInstance;

    private MobiDBOpenHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        createEncryptionKeyIfMissing(context);
    }

    public static synchronized MobiDBOpenHelper getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new MobiDBOpenHelper(context.getApplicationContext());
        }
        return mInstance;
    }

    public SQLiteDatabase getDb() {
        return getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(SQL.CREATE_ACCOUNTS_TABLE);
        db.execSQL(SQL.CREATE_POSITIONS_TABLE);
        db.execSQL(SQL.CREATE_MESSAGE_TABLE);
        db.execSQL(SQL.CREATE_UNREAD_MESSAGE_TABLE);
    }

    /**
     * Version 1 is the only schema, so there is nothing to migrate.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    private static void createEncryptionKeyIfMissing(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        if (prefs.getString(SharedPreferenceKeys.ENCRYPTION_KEY, "").isEmpty()) {
            try {
                KeyGenerator generator = KeyGenerator.getInstance(Constants.AES);
                generator.init(128);
                String key = Base64.encodeToString(generator.generateKey().getEncoded(), Base64.DEFAULT);
                prefs.edit().putString(SharedPreferenceKeys.ENCRYPTION_KEY, key).commit();
            } catch (NoSuchAlgorithmException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
