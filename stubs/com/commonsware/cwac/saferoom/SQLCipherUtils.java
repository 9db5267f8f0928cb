// Stand-in for SQLCipherUtils of CWAC SaferRoom (com.commonsware.cwac:saferoom), which no package
// registry serves: only the members the app calls. It tells whether a database file is absent,
// plain SQLite or not readable as plain SQLite (encrypted), by trying to open it without a key.
package com.commonsware.cwac.saferoom;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import java.io.File;

public class SQLCipherUtils {
  public enum State {
    DOES_NOT_EXIST, UNENCRYPTED, ENCRYPTED
  }

  public static State getDatabaseState(Context context, String dbName) {
    File dbPath = context.getDatabasePath(dbName);
    if (!dbPath.exists()) {
      return State.DOES_NOT_EXIST;
    }
    // A plain database opens and its schema can be read; an encrypted file is "not a database".
    try (SQLiteDatabase db = SQLiteDatabase.openDatabase(
        dbPath.getAbsolutePath(), null, SQLiteDatabase.OPEN_READONLY)) {
      db.getVersion();
      return State.UNENCRYPTED;
    } catch (SQLiteException e) {
      return State.ENCRYPTED;
    }
  }
}
