/*
 * Implements AccountDao over a RoomDatabase for four tables: push accounts, TOTP accounts, device
 * infos and configurations. The constructor builds one insert, update or shared statement helper
 * per write path. Write methods take one of these helpers, bind an entity's fields to 1-based
 * positions and run it between beginTransaction and endTransaction, so a throw before
 * setTransactionSuccessful rolls the write back. Reads map cursor rows to entities by column name,
 * and enum columns pass through the private converters as constant names in both directions.
 * Blocking methods run on the caller's thread, methods taking a Continuation go through
 * CoroutinesRoom, and observe methods return LiveData that reruns its query when the named table
 * changes; getAllPushAccountsWithDeviceInfo gathers device info ids from push rows and loads them
 * in bulk through fetchDeviceInfos.
 */
package P0;

import app.db.entity.AccountPushEntity;
import app.db.entity.AccountPushWithDeviceInfo;
import app.db.entity.AccountTotpEntity;
import app.db.entity.ConfigurationEntity;
import app.db.entity.DeviceInfoEntity;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.collection.ArrayMap;
import androidx.lifecycle.LiveData;
import app.account.dao.AccountDao;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomDatabaseKt;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.RelationUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.evlerex.EvleRex_Protect.domain.model.ActivationState;
import com.evlerex.EvleRex_Protect.domain.model.TotpDigits;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * All fields are final and set once in the constructor, and the statement helpers they hold are
 * bound to __db and reused on every call, so the class keeps no per-call state of its own.
 */
public final class RoomAccountDao_Impl implements AccountDao {
   /**
    * The database every adapter, shared statement and query here runs against; it also supplies
    * the transactions the write methods open and the invalidation tracker behind the LiveData
    * methods.
    */
   private final RoomDatabase __db;
   /**
    * Single push insert used by insertPushAccount; its INSERT OR REPLACE overwrites a row that
    * already has the same id instead of failing.
    */
   private final EntityInsertionAdapter<AccountPushEntity> __insertAdapterOfAccountPushEntity;
   /**
    * Single TOTP insert used by insertTotpAccount; like the push helper above it uses INSERT OR
    * REPLACE, so saving an account whose id exists replaces every column of the stored row.
    */
   private final EntityInsertionAdapter<AccountTotpEntity> __insertAdapterOfAccountTotpEntity;
   /**
    * Single device info insert used by insertDeviceInfo; its INSERT OR IGNORE keeps an existing
    * row with the same id and drops the new values without an error.
    */
   private final EntityInsertionAdapter<DeviceInfoEntity> __insertAdapterOfDeviceInfoEntity;
   /**
    * Push insert used by insertPushAccounts with INSERT OR ABORT: a duplicate id throws instead of
    * replacing, so this helper and the REPLACE one above give callers different results on a clash
    * and are not interchangeable.
    */
   private final EntityInsertionAdapter<AccountPushEntity> __insertionAdapterOfAccountPushEntity;
   /**
    * TOTP insert used by insertTotpAccounts with INSERT OR ABORT, so a clashing id throws and the
    * list insert that called it rolls back.
    */
   private final EntityInsertionAdapter<AccountTotpEntity> __insertionAdapterOfAccountTotpEntity;
   /**
    * Device info insert used by insertDeviceInfos with INSERT OR ABORT; unlike the IGNORE helper
    * above, an id already stored makes the call throw.
    */
   private final EntityInsertionAdapter<DeviceInfoEntity> __insertionAdapterOfDeviceInfoEntity;
   /**
    * Configuration insert used by insertConfigurations; INSERT OR REPLACE plus nullif on the id
    * lets an id of 0 take a key from the database.
    */
   private final EntityInsertionAdapter<ConfigurationEntity> __insertionAdapterOfConfigurationEntity;
   /**
    * Update helpers match the stored row by the entity's id; this one serves updateDeviceInfo with
    * UPDATE OR ABORT.
    */
   private final EntityDeletionOrUpdateAdapter<DeviceInfoEntity> __updateAdapterOfDeviceInfoEntity;
   /**
    * Serves updatePushAccounts with UPDATE OR REPLACE, so a uniqueness clash deletes the other row
    * instead of failing.
    */
   private final EntityDeletionOrUpdateAdapter<AccountPushEntity> __updateAdapterOfAccountPushEntity;
   /**
    * Serves updateTotpAccounts with UPDATE OR REPLACE, the same conflict rule as the push update
    * helper.
    */
   private final EntityDeletionOrUpdateAdapter<AccountTotpEntity> __updateAdapterOfAccountTotpEntity;
   /**
    * Serves updateConfigurations with UPDATE OR ABORT, so a clash throws and the surrounding
    * transaction rolls back.
    */
   private final EntityDeletionOrUpdateAdapter<ConfigurationEntity> __updateAdapterOfConfigurationEntity;
   /**
    * Shared statements are compiled once and reused; each method acquires one, binds its
    * arguments, runs it and releases it in a finally block so the next call can take it again.
    */
   private final SharedSQLiteStatement __preparedStmtOfDeleteTotpAccountById;
   private final SharedSQLiteStatement __preparedStmtOfDeletePushAccountById;
   private final SharedSQLiteStatement __preparedStmtOfUpdateTotpDisplayName;
   private final SharedSQLiteStatement __preparedStmtOfUpdatePushAccountName;
   private final SharedSQLiteStatement __preparedStmtOfUpdatePushDeviceToken;
   private final SharedSQLiteStatement __preparedStmtOfUpdateTotpSecret;
   private final SharedSQLiteStatement __preparedStmtOfDeleteConfigurationByTotpId;

   /**
    * Builds every adapter and shared statement against the same __db; no SQL runs here, since each
    * statement is compiled only when it is first acquired.
    */
   public RoomAccountDao_Impl(RoomDatabase __db) {
      this.__db = __db;
      this.__insertAdapterOfAccountPushEntity = new EntityInsertionAdapter<AccountPushEntity>(__db) {
         // bind fills positions 1 to 16 in the order of the column list in createQuery; adding or
         // moving a column means changing both together, or values land in the wrong column.
         @Override
         protected void bind(SupportSQLiteStatement statement, AccountPushEntity entity) {
            // Nullable text fields get an explicit bindNull, since binding SQL NULL has its own
            // call; the id takes the same path, so a null id reaches the database and the table's
            // constraints decide what happens to it.
            if (entity.getAccountId() == null) {
               statement.bindNull(1);
            } else {
               statement.bindString(1, entity.getAccountId());
            }

            if (entity.getAccountName() == null) {
               statement.bindNull(2);
            } else {
               statement.bindString(2, entity.getAccountName());
            }

            if (entity.getPushUri() == null) {
               statement.bindNull(3);
            } else {
               statement.bindString(3, entity.getPushUri());
            }

            // activation has no null branch: activationStateToString turns the enum into its
            // constant name, so PENDING is stored as the text PENDING, and a null state fails with
            // a NullPointerException from the switch.
            statement.bindString(4, RoomAccountDao_Impl.this.activationStateToString(entity.getActivation()));
            if (entity.getCredentialId() == null) {
               statement.bindNull(5);
            } else {
               statement.bindString(5, entity.getCredentialId());
            }

            if (entity.getEmail() == null) {
               statement.bindNull(6);
            } else {
               statement.bindString(6, entity.getEmail());
            }

            if (entity.getDeviceInformationId() == null) {
               statement.bindNull(7);
            } else {
               statement.bindString(7, entity.getDeviceInformationId());
            }

            if (entity.getDeviceToken() == null) {
               statement.bindNull(8);
            } else {
               statement.bindString(8, entity.getDeviceToken());
            }

            if (entity.getPublicKey() == null) {
               statement.bindNull(9);
            } else {
               statement.bindString(9, entity.getPublicKey());
            }

            if (entity.getRpId() == null) {
               statement.bindNull(10);
            } else {
               statement.bindString(10, entity.getRpId());
            }

            // signCount is a primitive, so it is bound as an integer with no null case; reads take
            // it back with getInt.
            statement.bindLong(11, entity.getSignCount());
            if (entity.getUnEnrollUrl() == null) {
               statement.bindNull(12);
            } else {
               statement.bindString(12, entity.getUnEnrollUrl());
            }

            if (entity.getUpdateDeviceUrl() == null) {
               statement.bindNull(13);
            } else {
               statement.bindString(13, entity.getUpdateDeviceUrl());
            }

            if (entity.getUsername() == null) {
               statement.bindNull(14);
            } else {
               statement.bindString(14, entity.getUsername());
            }

            if (entity.getKeyAlias() == null) {
               statement.bindNull(15);
            } else {
               statement.bindString(15, entity.getKeyAlias());
            }

            // sortOrder is bound as an integer as well; getMaxSortOrder reads the largest of these
            // values across push and TOTP rows.
            statement.bindLong(16, entity.getSortOrder());
         }

         @Override
         protected String createQuery() {
            // INSERT OR REPLACE: when a row with the same id or any other unique value exists,
            // SQLite deletes it and inserts this one, so every column, including sortOrder and
            // signCount, takes the new values.
            return "INSERT OR REPLACE INTO `AccountPushEntity` (`id`,`accountName`,`pushUri`,`activation`,`credentialId`,`email`,`deviceInformationId`,`deviceToken`,`publicKey`,`rpId`,`signCount`,`unEnrollUrl`,`updateDeviceUrl`,`username`,`keyAlias`,`sortOrder`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
         }
      };
      this.__insertAdapterOfAccountTotpEntity = new EntityInsertionAdapter<AccountTotpEntity>(__db) {
         // Binds the eleven TOTP columns in the order of the column list in createQuery; positions
         // 1 to 6 and 11 are nullable text, and 7 to 10 always get a value.
         @Override
         protected void bind(SupportSQLiteStatement statement, AccountTotpEntity entity) {
            if (entity.getAccountId() == null) {
               statement.bindNull(1);
            } else {
               statement.bindString(1, entity.getAccountId());
            }

            if (entity.getIssuer() == null) {
               statement.bindNull(2);
            } else {
               statement.bindString(2, entity.getIssuer());
            }

            if (entity.getUsername() == null) {
               statement.bindNull(3);
            } else {
               statement.bindString(3, entity.getUsername());
            }

            if (entity.getTotpUri() == null) {
               statement.bindNull(4);
            } else {
               statement.bindString(4, entity.getTotpUri());
            }

            if (entity.getSecret() == null) {
               statement.bindNull(5);
            } else {
               statement.bindString(5, entity.getSecret());
            }

            if (entity.getAlgorithm() == null) {
               statement.bindNull(6);
            } else {
               statement.bindString(6, entity.getAlgorithm());
            }

            // digits has no null branch: digitsToString stores SIX or EIGHT as that text, and
            // stringToDigits turns it back when rows are read.
            statement.bindString(7, RoomAccountDao_Impl.this.digitsToString(entity.getDigits()));
            // period, created and sortOrder are primitives bound as integers; reads fetch period
            // and created with getLong and sortOrder with getInt.
            statement.bindLong(8, entity.getPeriod());
            statement.bindLong(9, entity.getCreated());
            statement.bindLong(10, entity.getSortOrder());
            if (entity.getDisplayName() == null) {
               statement.bindNull(11);
            } else {
               statement.bindString(11, entity.getDisplayName());
            }
         }

         @Override
         protected String createQuery() {
            // INSERT OR REPLACE again: saving a TOTP account whose id exists overwrites the stored
            // secret, display name and sort order with the entity's values.
            return "INSERT OR REPLACE INTO `AccountTotpEntity` (`id`,`issuer`,`username`,`totpUri`,`secret`,`algorithm`,`digits`,`period`,`created`,`sortOrder`,`displayName`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
         }
      };
      this.__insertAdapterOfDeviceInfoEntity = new EntityInsertionAdapter<DeviceInfoEntity>(__db) {
         // Binds seven device info columns; only uvEnabled is non-nullable.
         @Override
         protected void bind(SupportSQLiteStatement statement, DeviceInfoEntity entity) {
            if (entity.getId() == null) {
               statement.bindNull(1);
            } else {
               statement.bindString(1, entity.getId());
            }

            if (entity.getMake() == null) {
               statement.bindNull(2);
            } else {
               statement.bindString(2, entity.getMake());
            }

            if (entity.getOs() == null) {
               statement.bindNull(3);
            } else {
               statement.bindString(3, entity.getOs());
            }

            if (entity.getAppVersion() == null) {
               statement.bindNull(4);
            } else {
               statement.bindString(4, entity.getAppVersion());
            }

            if (entity.getOsVersion() == null) {
               statement.bindNull(5);
            } else {
               statement.bindString(5, entity.getOsVersion());
            }

            if (entity.getModel() == null) {
               statement.bindNull(6);
            } else {
               statement.bindString(6, entity.getModel());
            }

            // The boolean is stored as 1 or 0; every read here turns it back with getInt(...) !=
            // 0, so any nonzero stored value reads as true.
            statement.bindLong(7, entity.isUvEnabled() ? 1L : 0L);
         }

         @Override
         protected String createQuery() {
            // INSERT OR IGNORE: when the id is already stored the row is skipped with no error, so
            // insertDeviceInfo leaves the stored make, os and versions untouched; updateDeviceInfo
            // is the path that changes them.
            return "INSERT OR IGNORE INTO `DeviceInfoEntity` (`id`,`make`,`os`,`appVersion`,`osVersion`,`model`,`uvEnabled`) VALUES (?,?,?,?,?,?,?)";
         }
      };
      this.__insertionAdapterOfAccountPushEntity = new EntityInsertionAdapter<AccountPushEntity>(__db) {
         // Same sixteen bindings as the REPLACE push adapter; only the conflict rule in
         // createQuery differs.
         @Override
         protected void bind(SupportSQLiteStatement statement, AccountPushEntity entity) {
            if (entity.getAccountId() == null) {
               statement.bindNull(1);
            } else {
               statement.bindString(1, entity.getAccountId());
            }

            if (entity.getAccountName() == null) {
               statement.bindNull(2);
            } else {
               statement.bindString(2, entity.getAccountName());
            }

            if (entity.getPushUri() == null) {
               statement.bindNull(3);
            } else {
               statement.bindString(3, entity.getPushUri());
            }

            statement.bindString(4, RoomAccountDao_Impl.this.activationStateToString(entity.getActivation()));
            if (entity.getCredentialId() == null) {
               statement.bindNull(5);
            } else {
               statement.bindString(5, entity.getCredentialId());
            }

            if (entity.getEmail() == null) {
               statement.bindNull(6);
            } else {
               statement.bindString(6, entity.getEmail());
            }

            if (entity.getDeviceInformationId() == null) {
               statement.bindNull(7);
            } else {
               statement.bindString(7, entity.getDeviceInformationId());
            }

            if (entity.getDeviceToken() == null) {
               statement.bindNull(8);
            } else {
               statement.bindString(8, entity.getDeviceToken());
            }

            if (entity.getPublicKey() == null) {
               statement.bindNull(9);
            } else {
               statement.bindString(9, entity.getPublicKey());
            }

            if (entity.getRpId() == null) {
               statement.bindNull(10);
            } else {
               statement.bindString(10, entity.getRpId());
            }

            statement.bindLong(11, entity.getSignCount());
            if (entity.getUnEnrollUrl() == null) {
               statement.bindNull(12);
            } else {
               statement.bindString(12, entity.getUnEnrollUrl());
            }

            if (entity.getUpdateDeviceUrl() == null) {
               statement.bindNull(13);
            } else {
               statement.bindString(13, entity.getUpdateDeviceUrl());
            }

            if (entity.getUsername() == null) {
               statement.bindNull(14);
            } else {
               statement.bindString(14, entity.getUsername());
            }

            if (entity.getKeyAlias() == null) {
               statement.bindNull(15);
            } else {
               statement.bindString(15, entity.getKeyAlias());
            }

            statement.bindLong(16, entity.getSortOrder());
         }

         @Override
         protected String createQuery() {
            // INSERT OR ABORT: a duplicate id raises a constraint exception, and because
            // insertPushAccounts then skips setTransactionSuccessful, the rows it inserted before
            // the clash are rolled back too.
            return "INSERT OR ABORT INTO `AccountPushEntity` (`id`,`accountName`,`pushUri`,`activation`,`credentialId`,`email`,`deviceInformationId`,`deviceToken`,`publicKey`,`rpId`,`signCount`,`unEnrollUrl`,`updateDeviceUrl`,`username`,`keyAlias`,`sortOrder`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
         }
      };
      this.__insertionAdapterOfAccountTotpEntity = new EntityInsertionAdapter<AccountTotpEntity>(__db) {
         // Same eleven bindings as the REPLACE TOTP adapter; only the conflict rule differs.
         @Override
         protected void bind(SupportSQLiteStatement statement, AccountTotpEntity entity) {
            if (entity.getAccountId() == null) {
               statement.bindNull(1);
            } else {
               statement.bindString(1, entity.getAccountId());
            }

            if (entity.getIssuer() == null) {
               statement.bindNull(2);
            } else {
               statement.bindString(2, entity.getIssuer());
            }

            if (entity.getUsername() == null) {
               statement.bindNull(3);
            } else {
               statement.bindString(3, entity.getUsername());
            }

            if (entity.getTotpUri() == null) {
               statement.bindNull(4);
            } else {
               statement.bindString(4, entity.getTotpUri());
            }

            if (entity.getSecret() == null) {
               statement.bindNull(5);
            } else {
               statement.bindString(5, entity.getSecret());
            }

            if (entity.getAlgorithm() == null) {
               statement.bindNull(6);
            } else {
               statement.bindString(6, entity.getAlgorithm());
            }

            statement.bindString(7, RoomAccountDao_Impl.this.digitsToString(entity.getDigits()));
            statement.bindLong(8, entity.getPeriod());
            statement.bindLong(9, entity.getCreated());
            statement.bindLong(10, entity.getSortOrder());
            if (entity.getDisplayName() == null) {
               statement.bindNull(11);
            } else {
               statement.bindString(11, entity.getDisplayName());
            }
         }

         @Override
         protected String createQuery() {
            // INSERT OR ABORT: used by insertTotpAccounts, where one clashing id throws and undoes
            // the whole list.
            return "INSERT OR ABORT INTO `AccountTotpEntity` (`id`,`issuer`,`username`,`totpUri`,`secret`,`algorithm`,`digits`,`period`,`created`,`sortOrder`,`displayName`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
         }
      };
      this.__insertionAdapterOfDeviceInfoEntity = new EntityInsertionAdapter<DeviceInfoEntity>(__db) {
         // Same seven bindings as the IGNORE device info adapter; only the conflict rule differs.
         @Override
         protected void bind(SupportSQLiteStatement statement, DeviceInfoEntity entity) {
            if (entity.getId() == null) {
               statement.bindNull(1);
            } else {
               statement.bindString(1, entity.getId());
            }

            if (entity.getMake() == null) {
               statement.bindNull(2);
            } else {
               statement.bindString(2, entity.getMake());
            }

            if (entity.getOs() == null) {
               statement.bindNull(3);
            } else {
               statement.bindString(3, entity.getOs());
            }

            if (entity.getAppVersion() == null) {
               statement.bindNull(4);
            } else {
               statement.bindString(4, entity.getAppVersion());
            }

            if (entity.getOsVersion() == null) {
               statement.bindNull(5);
            } else {
               statement.bindString(5, entity.getOsVersion());
            }

            if (entity.getModel() == null) {
               statement.bindNull(6);
            } else {
               statement.bindString(6, entity.getModel());
            }

            statement.bindLong(7, entity.isUvEnabled() ? 1L : 0L);
         }

         @Override
         protected String createQuery() {
            // INSERT OR ABORT: unlike the single insert, which ignores a known id,
            // insertDeviceInfos throws on one.
            return "INSERT OR ABORT INTO `DeviceInfoEntity` (`id`,`make`,`os`,`appVersion`,`osVersion`,`model`,`uvEnabled`) VALUES (?,?,?,?,?,?,?)";
         }
      };
      this.__insertionAdapterOfConfigurationEntity = new EntityInsertionAdapter<ConfigurationEntity>(__db) {
         @Override
         protected void bind(SupportSQLiteStatement statement, ConfigurationEntity entity) {
            // id is bound as a number even when it is 0; the SQL below turns that 0 into NULL.
            statement.bindLong(1, entity.getId());
            if (entity.getUserId() == null) {
               statement.bindNull(2);
            } else {
               statement.bindString(2, entity.getUserId());
            }

            if (entity.getEndpointId() == null) {
               statement.bindNull(3);
            } else {
               statement.bindString(3, entity.getEndpointId());
            }

            if (entity.getOrganizationId() == null) {
               statement.bindNull(4);
            } else {
               statement.bindString(4, entity.getOrganizationId());
            }

            // isPushTotpMerged is stored as 1 or 0 and read back with getInt(...) != 0.
            statement.bindLong(5, entity.isPushTotpMerged() ? 1L : 0L);
            if (entity.getTotpId() == null) {
               statement.bindNull(6);
            } else {
               statement.bindString(6, entity.getTotpId());
            }
         }

         @Override
         protected String createQuery() {
            // nullif(?, 0) stores NULL for an id of 0, so the database rather than the entity
            // supplies the key; any other id is used as given and, with REPLACE, overwrites the
            // row holding it. Example: ids 0, 0 and 5 insert two rows with new keys and write over
            // row 5.
            return "INSERT OR REPLACE INTO `ConfigurationEntity` (`id`,`userId`,`endpointId`,`organizationId`,`isPushTotpMerged`,`totpId`) VALUES (nullif(?, 0),?,?,?,?,?)";
         }
      };
      this.__updateAdapterOfDeviceInfoEntity = new EntityDeletionOrUpdateAdapter<DeviceInfoEntity>(__db) {
         // Binds the seven SET values first, then the id again for the WHERE clause, eight
         // positions in all.
         @Override
         protected void bind(SupportSQLiteStatement statement, DeviceInfoEntity entity) {
            if (entity.getId() == null) {
               statement.bindNull(1);
            } else {
               statement.bindString(1, entity.getId());
            }

            if (entity.getMake() == null) {
               statement.bindNull(2);
            } else {
               statement.bindString(2, entity.getMake());
            }

            if (entity.getOs() == null) {
               statement.bindNull(3);
            } else {
               statement.bindString(3, entity.getOs());
            }

            if (entity.getAppVersion() == null) {
               statement.bindNull(4);
            } else {
               statement.bindString(4, entity.getAppVersion());
            }

            if (entity.getOsVersion() == null) {
               statement.bindNull(5);
            } else {
               statement.bindString(5, entity.getOsVersion());
            }

            if (entity.getModel() == null) {
               statement.bindNull(6);
            } else {
               statement.bindString(6, entity.getModel());
            }

            statement.bindLong(7, entity.isUvEnabled() ? 1L : 0L);
            // Position 8 is the WHERE id; since SET writes the same id, the key of the matched row
            // does not change, and an entity whose id is not stored updates nothing.
            if (entity.getId() == null) {
               statement.bindNull(8);
            } else {
               statement.bindString(8, entity.getId());
            }

         }

         @Override
         protected String createQuery() {
            // UPDATE OR ABORT: no matching id means zero rows changed and no error; a constraint
            // clash throws.
            return "UPDATE OR ABORT `DeviceInfoEntity` SET `id` = ?,`make` = ?,`os` = ?,`appVersion` = ?,`osVersion` = ?,`model` = ?,`uvEnabled` = ? WHERE `id` = ?";
         }
      };
      this.__updateAdapterOfAccountPushEntity = new EntityDeletionOrUpdateAdapter<AccountPushEntity>(__db) {
         // Sixteen SET positions followed by the id at 17 for the WHERE clause.
         @Override
         protected void bind(SupportSQLiteStatement statement, AccountPushEntity entity) {
            if (entity.getAccountId() == null) {
               statement.bindNull(1);
            } else {
               statement.bindString(1, entity.getAccountId());
            }

            if (entity.getAccountName() == null) {
               statement.bindNull(2);
            } else {
               statement.bindString(2, entity.getAccountName());
            }

            if (entity.getPushUri() == null) {
               statement.bindNull(3);
            } else {
               statement.bindString(3, entity.getPushUri());
            }

            statement.bindString(4, RoomAccountDao_Impl.this.activationStateToString(entity.getActivation()));
            if (entity.getCredentialId() == null) {
               statement.bindNull(5);
            } else {
               statement.bindString(5, entity.getCredentialId());
            }

            if (entity.getEmail() == null) {
               statement.bindNull(6);
            } else {
               statement.bindString(6, entity.getEmail());
            }

            if (entity.getDeviceInformationId() == null) {
               statement.bindNull(7);
            } else {
               statement.bindString(7, entity.getDeviceInformationId());
            }

            if (entity.getDeviceToken() == null) {
               statement.bindNull(8);
            } else {
               statement.bindString(8, entity.getDeviceToken());
            }

            if (entity.getPublicKey() == null) {
               statement.bindNull(9);
            } else {
               statement.bindString(9, entity.getPublicKey());
            }

            if (entity.getRpId() == null) {
               statement.bindNull(10);
            } else {
               statement.bindString(10, entity.getRpId());
            }

            statement.bindLong(11, entity.getSignCount());
            if (entity.getUnEnrollUrl() == null) {
               statement.bindNull(12);
            } else {
               statement.bindString(12, entity.getUnEnrollUrl());
            }

            if (entity.getUpdateDeviceUrl() == null) {
               statement.bindNull(13);
            } else {
               statement.bindString(13, entity.getUpdateDeviceUrl());
            }

            if (entity.getUsername() == null) {
               statement.bindNull(14);
            } else {
               statement.bindString(14, entity.getUsername());
            }

            if (entity.getKeyAlias() == null) {
               statement.bindNull(15);
            } else {
               statement.bindString(15, entity.getKeyAlias());
            }

            statement.bindLong(16, entity.getSortOrder());
            // Position 17 repeats the id for the WHERE clause, so the row updated is the one whose
            // id equals the entity's id.
            if (entity.getAccountId() == null) {
               statement.bindNull(17);
            } else {
               statement.bindString(17, entity.getAccountId());
            }

         }

         @Override
         protected String createQuery() {
            // UPDATE OR REPLACE: if the new values clash with a unique value held by another row,
            // that other row is deleted and the update goes through.
            return "UPDATE OR REPLACE `AccountPushEntity` SET `id` = ?,`accountName` = ?,`pushUri` = ?,`activation` = ?,`credentialId` = ?,`email` = ?,`deviceInformationId` = ?,`deviceToken` = ?,`publicKey` = ?,`rpId` = ?,`signCount` = ?,`unEnrollUrl` = ?,`updateDeviceUrl` = ?,`username` = ?,`keyAlias` = ?,`sortOrder` = ? WHERE `id` = ?";
         }
      };
      this.__updateAdapterOfAccountTotpEntity = new EntityDeletionOrUpdateAdapter<AccountTotpEntity>(__db) {
         // Eleven SET positions followed by the id at 12 for the WHERE clause.
         @Override
         protected void bind(SupportSQLiteStatement statement, AccountTotpEntity entity) {
            if (entity.getAccountId() == null) {
               statement.bindNull(1);
            } else {
               statement.bindString(1, entity.getAccountId());
            }

            if (entity.getIssuer() == null) {
               statement.bindNull(2);
            } else {
               statement.bindString(2, entity.getIssuer());
            }

            if (entity.getUsername() == null) {
               statement.bindNull(3);
            } else {
               statement.bindString(3, entity.getUsername());
            }

            if (entity.getTotpUri() == null) {
               statement.bindNull(4);
            } else {
               statement.bindString(4, entity.getTotpUri());
            }

            if (entity.getSecret() == null) {
               statement.bindNull(5);
            } else {
               statement.bindString(5, entity.getSecret());
            }

            if (entity.getAlgorithm() == null) {
               statement.bindNull(6);
            } else {
               statement.bindString(6, entity.getAlgorithm());
            }

            statement.bindString(7, RoomAccountDao_Impl.this.digitsToString(entity.getDigits()));
            statement.bindLong(8, entity.getPeriod());
            statement.bindLong(9, entity.getCreated());
            statement.bindLong(10, entity.getSortOrder());
            if (entity.getDisplayName() == null) {
               statement.bindNull(11);
            } else {
               statement.bindString(11, entity.getDisplayName());
            }

            // Position 12 is the WHERE id; an entity whose id is not stored changes no row and
            // raises no error.
            if (entity.getAccountId() == null) {
               statement.bindNull(12);
            } else {
               statement.bindString(12, entity.getAccountId());
            }

         }

         @Override
         protected String createQuery() {
            // UPDATE OR REPLACE, the same conflict rule as the push update.
            return "UPDATE OR REPLACE `AccountTotpEntity` SET `id` = ?,`issuer` = ?,`username` = ?,`totpUri` = ?,`secret` = ?,`algorithm` = ?,`digits` = ?,`period` = ?,`created` = ?,`sortOrder` = ?,`displayName` = ? WHERE `id` = ?";
         }
      };
      this.__updateAdapterOfConfigurationEntity = new EntityDeletionOrUpdateAdapter<ConfigurationEntity>(__db) {
         // Six SET positions followed by the id at 7; here the id is a number rather than text.
         @Override
         protected void bind(SupportSQLiteStatement statement, ConfigurationEntity entity) {
            statement.bindLong(1, entity.getId());
            if (entity.getUserId() == null) {
               statement.bindNull(2);
            } else {
               statement.bindString(2, entity.getUserId());
            }

            if (entity.getEndpointId() == null) {
               statement.bindNull(3);
            } else {
               statement.bindString(3, entity.getEndpointId());
            }

            if (entity.getOrganizationId() == null) {
               statement.bindNull(4);
            } else {
               statement.bindString(4, entity.getOrganizationId());
            }

            statement.bindLong(5, entity.isPushTotpMerged() ? 1L : 0L);
            if (entity.getTotpId() == null) {
               statement.bindNull(6);
            } else {
               statement.bindString(6, entity.getTotpId());
            }

            // The WHERE id is bound as given, with no nullif, so a configuration with id 0 matches
            // only a row whose key is 0.
            statement.bindLong(7, entity.getId());
         }

         @Override
         protected String createQuery() {
            // UPDATE OR ABORT: a constraint clash throws, and updateConfigurations then rolls back
            // every configuration in its list.
            return "UPDATE OR ABORT `ConfigurationEntity` SET `id` = ?,`userId` = ?,`endpointId` = ?,`organizationId` = ?,`isPushTotpMerged` = ?,`totpId` = ? WHERE `id` = ?";
         }
      };
      this.__preparedStmtOfDeleteTotpAccountById = new SharedSQLiteStatement(__db) {
         @Override
         public String createQuery() {
            // Touches only AccountTotpEntity; configuration rows naming this id in totpId are
            // removed by the separate deleteConfigurationByTotpId statement.
            return "DELETE FROM AccountTotpEntity WHERE id=?";
         }
      };
      this.__preparedStmtOfDeletePushAccountById = new SharedSQLiteStatement(__db) {
         @Override
         public String createQuery() {
            // Deletes by id only; device info rows the account pointed to through
            // deviceInformationId are left as they are.
            return "DELETE FROM AccountPushEntity WHERE id=?";
         }
      };
      this.__preparedStmtOfUpdateTotpDisplayName = new SharedSQLiteStatement(__db) {
         @Override
         public String createQuery() {
            // displayName is position 1 and id position 2, matching the (displayName, id)
            // parameter order of updateTotpDisplayName.
            return "UPDATE AccountTotpEntity SET displayName=? WHERE id=?";
         }
      };
      this.__preparedStmtOfUpdatePushAccountName = new SharedSQLiteStatement(__db) {
         @Override
         public String createQuery() {
            // accountName is position 1 and id position 2, matching updatePushAccountName.
            return "UPDATE AccountPushEntity SET accountName=? WHERE id=?";
         }
      };
      this.__preparedStmtOfUpdatePushDeviceToken = new SharedSQLiteStatement(__db) {
         @Override
         public String createQuery() {
            // deviceToken is position 1 and id position 2, matching updatePushDeviceToken.
            return "UPDATE AccountPushEntity SET deviceToken=? WHERE id=?";
         }
      };
      this.__preparedStmtOfUpdateTotpSecret = new SharedSQLiteStatement(__db) {
         @Override
         public String createQuery() {
            // secret is position 1 and id position 2, matching updateTotpSecret.
            return "UPDATE AccountTotpEntity SET secret=? WHERE id=?";
         }
      };
      this.__preparedStmtOfDeleteConfigurationByTotpId = new SharedSQLiteStatement(__db) {
         @Override
         public String createQuery() {
            // Matches by totpId rather than id, so one call may remove several configuration rows,
            // or none.
            return "DELETE FROM ConfigurationEntity WHERE totpId=?";
         }
      };
   }

   /**
    * Writes an ActivationState as its constant name; this text is what the activation column
    * stores and what stringToActivationState reads back, so renaming a constant needs both
    * switches and the stored rows changed together.
    */
   private final String activationStateToString(ActivationState _value) {
      switch (_value) {
         case UNKNOWN:
            return "UNKNOWN";
         case PENDING:
            return "PENDING";
         case ACTIVATED:
            return "ACTIVATED";
         default:
            // Reached for a constant with no case above, for example one added to ActivationState
            // later; the insert or update that called it then fails before any row is written.
            throw new IllegalArgumentException("Can't convert enum to string, unknown enum value: " + _value);
      }
   }

   /**
    * Reverse mapping, matched case-sensitively: ACTIVATED gives ActivationState.ACTIVATED, while
    * the text activated throws IllegalArgumentException, which aborts the whole read that called
    * it.
    */
   private final ActivationState stringToActivationState(String _value) {
      switch (_value) {
         case "ACTIVATED":
            return ActivationState.ACTIVATED;
         case "PENDING":
            return ActivationState.PENDING;
         case "UNKNOWN":
            return ActivationState.UNKNOWN;
         default:
            throw new IllegalArgumentException("Can't convert value to enum, unknown value: " + _value);
      }
   }

   /**
    * Only SIX and EIGHT are mapped; the names are stored as text, not as the numbers 6 or 8.
    */
   private final String digitsToString(TotpDigits _value) {
      switch (_value) {
         case SIX:
            return "SIX";
         case EIGHT:
            return "EIGHT";
         default:
            throw new IllegalArgumentException("Can't convert enum to string, unknown enum value: " + _value);
      }
   }

   /**
    * Checks SIX first, then EIGHT; any other text, such as 6 or six, throws
    * IllegalArgumentException, and a null value fails on the equals call with a
    * NullPointerException.
    */
   private final TotpDigits stringToDigits(String _value) {
      if (!_value.equals("SIX")) {
         if (!_value.equals("EIGHT")) {
            throw new IllegalArgumentException("Can't convert value to enum, unknown value: " + _value);
         }
         return TotpDigits.EIGHT;
      }
      return TotpDigits.SIX;
   }

   // Fills the map with the device infos whose ids are its keys; more than 999 keys are fetched in batches.
   private final void fetchDeviceInfos(ArrayMap<String, DeviceInfoEntity> _map) {
      // The keys are the ids to look up; values start as null and are filled in place, so the
      // caller reads the results from the same map.
      Set<String> _keySet = _map.keySet();
      // An empty map returns at once without running a query.
      if (!_keySet.isEmpty()) {
         // MAX_BIND_PARAMETER_CNT caps how many arguments one statement may carry; above it
         // RelationUtil splits the map into smaller maps and calls fetchDeviceInfosUnit on each,
         // which re-enters this method below the cap.
         if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
            RelationUtil.recursiveFetchArrayMap(_map, false, _batch -> fetchDeviceInfosUnit(_batch));
         } else {
            // Builds one IN list with a placeholder per key; for three keys the SQL ends in IN
            // (?,?,?) and the query is acquired with room for three arguments.
            StringBuilder _stringBuilder = StringUtil.newStringBuilder();
            _stringBuilder.append("SELECT `id`,`make`,`os`,`appVersion`,`osVersion`,`model`,`uvEnabled` FROM `DeviceInfoEntity` WHERE `id` IN (");
            int _inputSize = _keySet.size();
            StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
            _stringBuilder.append(")");
            String _sql = _stringBuilder.toString();
            RoomSQLiteQuery _query = RoomSQLiteQuery.acquire(_sql, _inputSize);
            int _argIndex = 1;

            // Binds keys in the key set's iteration order from position 1; the order does not
            // matter for an IN list.
            for (String _item : _keySet) {
               if (_item == null) {
                  _query.bindNull(_argIndex);
               } else {
                  _query.bindString(_argIndex, _item);
               }

               ++_argIndex;
            }

            Cursor _cursor = DBUtil.query(this.__db, _query, false, null);

            try {
               int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "id");
               // If the result has no id column the method returns with the map unchanged, so
               // every value stays null.
               if (_itemKeyIndex == -1) {
                  return;
               }

               while (_cursor.moveToNext()) {
                  String _key = _cursor.isNull(_itemKeyIndex) ? null : _cursor.getString(_itemKeyIndex);
                  // Rows whose id is not a requested key are skipped; a key with no matching row
                  // keeps its null value, which the caller passes on as a missing device info.
                  if (_key != null && _map.containsKey(_key)) {
                     // Columns are read by fixed positions 0 to 6, which rely on the order of the
                     // SELECT list above rather than on name lookups.
                     String _tmpId = _cursor.isNull(0) ? null : _cursor.getString(0);
                     String _tmpMake = _cursor.isNull(1) ? null : _cursor.getString(1);
                     String _tmpOs = _cursor.isNull(2) ? null : _cursor.getString(2);
                     String _tmpAppVersion = _cursor.isNull(3) ? null : _cursor.getString(3);
                     String _tmpOsVersion = _cursor.isNull(4) ? null : _cursor.getString(4);
                     String _tmpModel = _cursor.isNull(5) ? null : _cursor.getString(5);
                     boolean _tmpUvEnabled = _cursor.getInt(6) != 0;
                     // Replaces the null placeholder for this id with the loaded row.
                     _map.put(_key, new DeviceInfoEntity(_tmpId, _tmpMake, _tmpOs, _tmpAppVersion, _tmpOsVersion, _tmpModel, _tmpUvEnabled));
                  }
               }
            } finally {
               _cursor.close();
            }

         }
      }
   }

   /**
    * Wrapper for RelationUtil, which takes a function returning kotlin Unit; it runs
    * fetchDeviceInfos on one batch and returns Unit.INSTANCE.
    */
   private final Unit fetchDeviceInfosUnit(ArrayMap<String, DeviceInfoEntity> _map) {
      this.fetchDeviceInfos(_map);
      return Unit.INSTANCE;
   }

   /**
    * Runs the interface's default replaceAllInTransaction body inside
    * RoomDatabaseKt.withTransaction, so the writes it makes through this DAO commit together or,
    * if it throws, roll back together; the suspend result returns through $completion.
    */
   @Override
   public Object replaceAllInTransaction(List items, Continuation $completion) {
      return RoomDatabaseKt.withTransaction(this.__db,
            _continuation -> AccountDao.DefaultImpls.replaceAllInTransaction(this, items, _continuation),
            $completion);
   }

   /**
    * Returns the shared immutable Collections.EMPTY_LIST; adding to it throws
    * UnsupportedOperationException.
    */
   public static List getEmptyList() {
      return Collections.EMPTY_LIST;
   }

   /**
    * Returns LiveData whose Callable reads all of ConfigurationEntity; the invalidation tracker
    * reruns it when that table changes while the LiveData is observed.
    */
   @Override
   public LiveData observeConfigurations() {
      // The query is acquired once and reused on every rerun, so it is released in finalize rather
      // than after each call.
      final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM ConfigurationEntity", 0);
      return this.__db.getInvalidationTracker().createLiveData(new String[]{"ConfigurationEntity"}, false, new Callable() {
         @Override
         public List call() {
            Cursor _cursor = DBUtil.query(__db, _statement, false, null);
            List _result;
            try {
               // getColumnIndexOrThrow throws if a column is missing from the result, so a table
               // lacking one of these columns fails the read instead of returning partial
               // entities.
               int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
               int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
               int _cursorIndexOfEndpointId = CursorUtil.getColumnIndexOrThrow(_cursor, "endpointId");
               int _cursorIndexOfOrganizationId = CursorUtil.getColumnIndexOrThrow(_cursor, "organizationId");
               int _cursorIndexOfIsPushTotpMerged = CursorUtil.getColumnIndexOrThrow(_cursor, "isPushTotpMerged");
               int _cursorIndexOfTotpId = CursorUtil.getColumnIndexOrThrow(_cursor, "totpId");
               _result = new ArrayList<>(_cursor.getCount());
               while (_cursor.moveToNext()) {
                  // The configuration id is read as an int, matching the numeric binding used on
                  // insert and update.
                  int _tmpId = _cursor.getInt(_cursorIndexOfId);
                  String _tmpUserId = _cursor.isNull(_cursorIndexOfUserId) ? null : _cursor.getString(_cursorIndexOfUserId);
                  String _tmpEndpointId = _cursor.isNull(_cursorIndexOfEndpointId) ? null : _cursor.getString(_cursorIndexOfEndpointId);
                  String _tmpOrganizationId = _cursor.isNull(_cursorIndexOfOrganizationId) ? null : _cursor.getString(_cursorIndexOfOrganizationId);
                  boolean _tmpIsPushTotpMerged = _cursor.getInt(_cursorIndexOfIsPushTotpMerged) != 0;
                  String _tmpTotpId = _cursor.isNull(_cursorIndexOfTotpId) ? null : _cursor.getString(_cursorIndexOfTotpId);
                  _result.add(new ConfigurationEntity(_tmpId, _tmpUserId, _tmpEndpointId, _tmpOrganizationId, _tmpIsPushTotpMerged, _tmpTotpId));
               }
            } finally {
               _cursor.close();
            }
            return _result;
         }

         @Override
         protected void finalize() {
            // Releases the query only when the Callable is garbage-collected, since each rerun of
            // the LiveData needs it.
            _statement.release();
         }
      });
   }

   /**
    * Blocking read of every push account; with no ORDER BY, the list order is whatever SQLite
    * returns.
    */
   @Override
   public List getAllPushAccounts() {
      RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM AccountPushEntity", 0);
      // Checks that the caller is not inside a suspending transaction, which blocking DAO calls
      // must not join.
      this.__db.assertNotSuspendingTransaction();
      Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
      List _result;
      try {
         int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
         int _cursorIndexOfAccountName = CursorUtil.getColumnIndexOrThrow(_cursor, "accountName");
         int _cursorIndexOfPushUri = CursorUtil.getColumnIndexOrThrow(_cursor, "pushUri");
         int _cursorIndexOfActivation = CursorUtil.getColumnIndexOrThrow(_cursor, "activation");
         int _cursorIndexOfCredentialId = CursorUtil.getColumnIndexOrThrow(_cursor, "credentialId");
         int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
         int _cursorIndexOfDeviceInformationId = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceInformationId");
         int _cursorIndexOfDeviceToken = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceToken");
         int _cursorIndexOfPublicKey = CursorUtil.getColumnIndexOrThrow(_cursor, "publicKey");
         int _cursorIndexOfRpId = CursorUtil.getColumnIndexOrThrow(_cursor, "rpId");
         int _cursorIndexOfSignCount = CursorUtil.getColumnIndexOrThrow(_cursor, "signCount");
         int _cursorIndexOfUnEnrollUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "unEnrollUrl");
         int _cursorIndexOfUpdateDeviceUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "updateDeviceUrl");
         int _cursorIndexOfUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "username");
         int _cursorIndexOfKeyAlias = CursorUtil.getColumnIndexOrThrow(_cursor, "keyAlias");
         int _cursorIndexOfSortOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "sortOrder");
         _result = new ArrayList<>(_cursor.getCount());
         while (_cursor.moveToNext()) {
            String _tmpId = _cursor.isNull(_cursorIndexOfId) ? null : _cursor.getString(_cursorIndexOfId);
            String _tmpAccountName = _cursor.isNull(_cursorIndexOfAccountName) ? null : _cursor.getString(_cursorIndexOfAccountName);
            String _tmpPushUri = _cursor.isNull(_cursorIndexOfPushUri) ? null : _cursor.getString(_cursorIndexOfPushUri);
            // activation is read without a null check and passed to stringToActivationState;
            // unknown text there throws, and no list is returned.
            ActivationState _tmpActivation = stringToActivationState(_cursor.getString(_cursorIndexOfActivation));
            String _tmpCredentialId = _cursor.isNull(_cursorIndexOfCredentialId) ? null : _cursor.getString(_cursorIndexOfCredentialId);
            String _tmpEmail = _cursor.isNull(_cursorIndexOfEmail) ? null : _cursor.getString(_cursorIndexOfEmail);
            String _tmpDeviceInformationId = _cursor.isNull(_cursorIndexOfDeviceInformationId) ? null : _cursor.getString(_cursorIndexOfDeviceInformationId);
            String _tmpDeviceToken = _cursor.isNull(_cursorIndexOfDeviceToken) ? null : _cursor.getString(_cursorIndexOfDeviceToken);
            String _tmpPublicKey = _cursor.isNull(_cursorIndexOfPublicKey) ? null : _cursor.getString(_cursorIndexOfPublicKey);
            String _tmpRpId = _cursor.isNull(_cursorIndexOfRpId) ? null : _cursor.getString(_cursorIndexOfRpId);
            int _tmpSignCount = _cursor.getInt(_cursorIndexOfSignCount);
            String _tmpUnEnrollUrl = _cursor.isNull(_cursorIndexOfUnEnrollUrl) ? null : _cursor.getString(_cursorIndexOfUnEnrollUrl);
            String _tmpUpdateDeviceUrl = _cursor.isNull(_cursorIndexOfUpdateDeviceUrl) ? null : _cursor.getString(_cursorIndexOfUpdateDeviceUrl);
            String _tmpUsername = _cursor.isNull(_cursorIndexOfUsername) ? null : _cursor.getString(_cursorIndexOfUsername);
            String _tmpKeyAlias = _cursor.isNull(_cursorIndexOfKeyAlias) ? null : _cursor.getString(_cursorIndexOfKeyAlias);
            int _tmpSortOrder = _cursor.getInt(_cursorIndexOfSortOrder);
            _result.add(new AccountPushEntity(_tmpId, _tmpAccountName, _tmpPushUri, _tmpActivation, _tmpCredentialId, _tmpEmail, _tmpDeviceInformationId, _tmpDeviceToken, _tmpPublicKey, _tmpRpId, _tmpSignCount, _tmpUnEnrollUrl, _tmpUpdateDeviceUrl, _tmpUsername, _tmpKeyAlias, _tmpSortOrder));
         }
      } finally {
         // The cursor is closed and the query released in finally, so both happen even when a
         // converter throws.
         _cursor.close();
         _statement.release();
      }
      return _result;
   }

   /**
    * Suspend write: CoroutinesRoom.execute with true runs the Callable in a transaction context,
    * and handleMultiple runs the UPDATE once per entity inside the explicit transaction, so the
    * list is applied all or nothing.
    */
   @Override
   public Object updateTotpAccounts(List accounts, Continuation continuation) {
      return CoroutinesRoom.execute(this.__db, true, new Callable() {
         @Override
         public Unit call() {
            __db.beginTransaction();
            try {
               // Entities whose id is not stored change no row and raise no error; the affected
               // count handleMultiple returns is discarded.
               __updateAdapterOfAccountTotpEntity.handleMultiple(accounts);
               __db.setTransactionSuccessful();
               return Unit.INSTANCE;
            } finally {
               __db.endTransaction();
            }
         }
      }, continuation);
   }

   /**
    * Suspend single insert through the REPLACE adapter, so an existing id is overwritten rather
    * than rejected.
    */
   @Override
   public Object insertTotpAccount(AccountTotpEntity account, Continuation continuation) {
      return CoroutinesRoom.execute(this.__db, true, new Callable() {
         @Override
         public Unit call() {
            __db.beginTransaction();
            try {
               __insertAdapterOfAccountTotpEntity.insert(account);
               __db.setTransactionSuccessful();
               return Unit.INSTANCE;
            } finally {
               __db.endTransaction();
            }
         }
      }, continuation);
   }

   /**
    * Blocking read of every TOTP account, in no set order.
    */
   @Override
   public List getAllTotpAccounts() {
      RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM AccountTotpEntity", 0);
      this.__db.assertNotSuspendingTransaction();
      Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
      List _result;
      try {
         int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
         int _cursorIndexOfIssuer = CursorUtil.getColumnIndexOrThrow(_cursor, "issuer");
         int _cursorIndexOfUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "username");
         int _cursorIndexOfTotpUri = CursorUtil.getColumnIndexOrThrow(_cursor, "totpUri");
         int _cursorIndexOfSecret = CursorUtil.getColumnIndexOrThrow(_cursor, "secret");
         int _cursorIndexOfAlgorithm = CursorUtil.getColumnIndexOrThrow(_cursor, "algorithm");
         int _cursorIndexOfDigits = CursorUtil.getColumnIndexOrThrow(_cursor, "digits");
         int _cursorIndexOfPeriod = CursorUtil.getColumnIndexOrThrow(_cursor, "period");
         int _cursorIndexOfCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "created");
         int _cursorIndexOfSortOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "sortOrder");
         int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "displayName");
         _result = new ArrayList<>(_cursor.getCount());
         while (_cursor.moveToNext()) {
            String _tmpId = _cursor.isNull(_cursorIndexOfId) ? null : _cursor.getString(_cursorIndexOfId);
            String _tmpIssuer = _cursor.isNull(_cursorIndexOfIssuer) ? null : _cursor.getString(_cursorIndexOfIssuer);
            String _tmpUsername = _cursor.isNull(_cursorIndexOfUsername) ? null : _cursor.getString(_cursorIndexOfUsername);
            String _tmpTotpUri = _cursor.isNull(_cursorIndexOfTotpUri) ? null : _cursor.getString(_cursorIndexOfTotpUri);
            String _tmpSecret = _cursor.isNull(_cursorIndexOfSecret) ? null : _cursor.getString(_cursorIndexOfSecret);
            String _tmpAlgorithm = _cursor.isNull(_cursorIndexOfAlgorithm) ? null : _cursor.getString(_cursorIndexOfAlgorithm);
            // digits goes through stringToDigits; text other than SIX or EIGHT throws and aborts
            // the whole read.
            TotpDigits _tmpDigits = stringToDigits(_cursor.getString(_cursorIndexOfDigits));
            // period and created are read as longs, matching how they were bound.
            long _tmpPeriod = _cursor.getLong(_cursorIndexOfPeriod);
            long _tmpCreated = _cursor.getLong(_cursorIndexOfCreated);
            int _tmpSortOrder = _cursor.getInt(_cursorIndexOfSortOrder);
            String _tmpDisplayName = _cursor.isNull(_cursorIndexOfDisplayName) ? null : _cursor.getString(_cursorIndexOfDisplayName);
            _result.add(new AccountTotpEntity(_tmpId, _tmpIssuer, _tmpUsername, _tmpTotpUri, _tmpSecret, _tmpAlgorithm, _tmpDigits, _tmpPeriod, _tmpCreated, _tmpSortOrder, _tmpDisplayName));
         }
      } finally {
         _cursor.close();
         _statement.release();
      }
      return _result;
   }

   /**
    * Blocking lookup by exact id; returns null when no row matches, since _result keeps its null
    * start value.
    */
   @Override
   public AccountTotpEntity getTotpAccountById(String id) {
      RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM AccountTotpEntity WHERE id = ? LIMIT 1", 1);
      // A null id is bound as NULL, and id = NULL is never true in SQL, so a null id always
      // returns null.
      if (id == null) {
         _statement.bindNull(1);
      } else {
         _statement.bindString(1, id);
      }
      this.__db.assertNotSuspendingTransaction();
      AccountTotpEntity _result = null;
      Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
      try {
         int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
         int _cursorIndexOfIssuer = CursorUtil.getColumnIndexOrThrow(_cursor, "issuer");
         int _cursorIndexOfUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "username");
         int _cursorIndexOfTotpUri = CursorUtil.getColumnIndexOrThrow(_cursor, "totpUri");
         int _cursorIndexOfSecret = CursorUtil.getColumnIndexOrThrow(_cursor, "secret");
         int _cursorIndexOfAlgorithm = CursorUtil.getColumnIndexOrThrow(_cursor, "algorithm");
         int _cursorIndexOfDigits = CursorUtil.getColumnIndexOrThrow(_cursor, "digits");
         int _cursorIndexOfPeriod = CursorUtil.getColumnIndexOrThrow(_cursor, "period");
         int _cursorIndexOfCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "created");
         int _cursorIndexOfSortOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "sortOrder");
         int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "displayName");
         // With LIMIT 1 at most one row comes back; moveToFirst is false when there is none.
         if (_cursor.moveToFirst()) {
            String _tmpId = _cursor.isNull(_cursorIndexOfId) ? null : _cursor.getString(_cursorIndexOfId);
            String _tmpIssuer = _cursor.isNull(_cursorIndexOfIssuer) ? null : _cursor.getString(_cursorIndexOfIssuer);
            String _tmpUsername = _cursor.isNull(_cursorIndexOfUsername) ? null : _cursor.getString(_cursorIndexOfUsername);
            String _tmpTotpUri = _cursor.isNull(_cursorIndexOfTotpUri) ? null : _cursor.getString(_cursorIndexOfTotpUri);
            String _tmpSecret = _cursor.isNull(_cursorIndexOfSecret) ? null : _cursor.getString(_cursorIndexOfSecret);
            String _tmpAlgorithm = _cursor.isNull(_cursorIndexOfAlgorithm) ? null : _cursor.getString(_cursorIndexOfAlgorithm);
            TotpDigits _tmpDigits = stringToDigits(_cursor.getString(_cursorIndexOfDigits));
            long _tmpPeriod = _cursor.getLong(_cursorIndexOfPeriod);
            long _tmpCreated = _cursor.getLong(_cursorIndexOfCreated);
            int _tmpSortOrder = _cursor.getInt(_cursorIndexOfSortOrder);
            String _tmpDisplayName = _cursor.isNull(_cursorIndexOfDisplayName) ? null : _cursor.getString(_cursorIndexOfDisplayName);
            _result = new AccountTotpEntity(_tmpId, _tmpIssuer, _tmpUsername, _tmpTotpUri, _tmpSecret, _tmpAlgorithm, _tmpDigits, _tmpPeriod, _tmpCreated, _tmpSortOrder, _tmpDisplayName);
         }
      } finally {
         _cursor.close();
         _statement.release();
      }
      return _result;
   }

   /**
    * Blocking list insert through the ABORT adapter. Example: ids A, B, A in one list throw on the
    * second A, and because setTransactionSuccessful is skipped, A and B are rolled back as well.
    */
   @Override
   public void insertDeviceInfos(List deviceInfos) {
      this.__db.assertNotSuspendingTransaction();
      this.__db.beginTransaction();
      try {
         this.__insertionAdapterOfDeviceInfoEntity.insert(deviceInfos);
         this.__db.setTransactionSuccessful();
      } finally {
         this.__db.endTransaction();
      }
   }

   /**
    * Suspend read of push accounts with the given credentialId; false means the Callable is not
    * run in a transaction, and the query is released after its single run.
    */
   @Override
   public Object getPushAccountsByCredentialId(String credentialId, Continuation continuation) {
      final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM AccountPushEntity WHERE credentialId=?", 1);
      // A null credentialId is bound as NULL and credentialId = NULL matches no row, so the result
      // is an empty list.
      if (credentialId == null) {
         _statement.bindNull(1);
      } else {
         _statement.bindString(1, credentialId);
      }
      // The signal is handed to CoroutinesRoom.execute along with the Callable.
      CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
      return CoroutinesRoom.execute(this.__db, false, _cancellationSignal, new Callable() {
         @Override
         public List call() {
            Cursor _cursor = DBUtil.query(__db, _statement, false, null);
            List _result;
            try {
               int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
               int _cursorIndexOfAccountName = CursorUtil.getColumnIndexOrThrow(_cursor, "accountName");
               int _cursorIndexOfPushUri = CursorUtil.getColumnIndexOrThrow(_cursor, "pushUri");
               int _cursorIndexOfActivation = CursorUtil.getColumnIndexOrThrow(_cursor, "activation");
               int _cursorIndexOfCredentialId = CursorUtil.getColumnIndexOrThrow(_cursor, "credentialId");
               int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
               int _cursorIndexOfDeviceInformationId = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceInformationId");
               int _cursorIndexOfDeviceToken = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceToken");
               int _cursorIndexOfPublicKey = CursorUtil.getColumnIndexOrThrow(_cursor, "publicKey");
               int _cursorIndexOfRpId = CursorUtil.getColumnIndexOrThrow(_cursor, "rpId");
               int _cursorIndexOfSignCount = CursorUtil.getColumnIndexOrThrow(_cursor, "signCount");
               int _cursorIndexOfUnEnrollUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "unEnrollUrl");
               int _cursorIndexOfUpdateDeviceUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "updateDeviceUrl");
               int _cursorIndexOfUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "username");
               int _cursorIndexOfKeyAlias = CursorUtil.getColumnIndexOrThrow(_cursor, "keyAlias");
               int _cursorIndexOfSortOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "sortOrder");
               _result = new ArrayList<>(_cursor.getCount());
               while (_cursor.moveToNext()) {
                  String _tmpId = _cursor.isNull(_cursorIndexOfId) ? null : _cursor.getString(_cursorIndexOfId);
                  String _tmpAccountName = _cursor.isNull(_cursorIndexOfAccountName) ? null : _cursor.getString(_cursorIndexOfAccountName);
                  String _tmpPushUri = _cursor.isNull(_cursorIndexOfPushUri) ? null : _cursor.getString(_cursorIndexOfPushUri);
                  ActivationState _tmpActivation = stringToActivationState(_cursor.getString(_cursorIndexOfActivation));
                  String _tmpCredentialId = _cursor.isNull(_cursorIndexOfCredentialId) ? null : _cursor.getString(_cursorIndexOfCredentialId);
                  String _tmpEmail = _cursor.isNull(_cursorIndexOfEmail) ? null : _cursor.getString(_cursorIndexOfEmail);
                  String _tmpDeviceInformationId = _cursor.isNull(_cursorIndexOfDeviceInformationId) ? null : _cursor.getString(_cursorIndexOfDeviceInformationId);
                  String _tmpDeviceToken = _cursor.isNull(_cursorIndexOfDeviceToken) ? null : _cursor.getString(_cursorIndexOfDeviceToken);
                  String _tmpPublicKey = _cursor.isNull(_cursorIndexOfPublicKey) ? null : _cursor.getString(_cursorIndexOfPublicKey);
                  String _tmpRpId = _cursor.isNull(_cursorIndexOfRpId) ? null : _cursor.getString(_cursorIndexOfRpId);
                  int _tmpSignCount = _cursor.getInt(_cursorIndexOfSignCount);
                  String _tmpUnEnrollUrl = _cursor.isNull(_cursorIndexOfUnEnrollUrl) ? null : _cursor.getString(_cursorIndexOfUnEnrollUrl);
                  String _tmpUpdateDeviceUrl = _cursor.isNull(_cursorIndexOfUpdateDeviceUrl) ? null : _cursor.getString(_cursorIndexOfUpdateDeviceUrl);
                  String _tmpUsername = _cursor.isNull(_cursorIndexOfUsername) ? null : _cursor.getString(_cursorIndexOfUsername);
                  String _tmpKeyAlias = _cursor.isNull(_cursorIndexOfKeyAlias) ? null : _cursor.getString(_cursorIndexOfKeyAlias);
                  int _tmpSortOrder = _cursor.getInt(_cursorIndexOfSortOrder);
                  _result.add(new AccountPushEntity(_tmpId, _tmpAccountName, _tmpPushUri, _tmpActivation, _tmpCredentialId, _tmpEmail, _tmpDeviceInformationId, _tmpDeviceToken, _tmpPublicKey, _tmpRpId, _tmpSignCount, _tmpUnEnrollUrl, _tmpUpdateDeviceUrl, _tmpUsername, _tmpKeyAlias, _tmpSortOrder));
               }
            } finally {
               _cursor.close();
               _statement.release();
            }
            return _result;
         }
      }, continuation);
   }

   /**
    * Blocking list insert through the TOTP ABORT adapter; one clashing id rolls back the whole
    * list.
    */
   @Override
   public void insertTotpAccounts(List accounts) {
      this.__db.assertNotSuspendingTransaction();
      this.__db.beginTransaction();
      try {
         this.__insertionAdapterOfAccountTotpEntity.insert(accounts);
         this.__db.setTransactionSuccessful();
      } finally {
         this.__db.endTransaction();
      }
   }

   /**
    * Deletes one TOTP account by id; configuration rows that name it are left to
    * deleteConfigurationByTotpId.
    */
   @Override
   public void deleteTotpAccountById(String id) {
      this.__db.assertNotSuspendingTransaction();
      SupportSQLiteStatement _stmt = this.__preparedStmtOfDeleteTotpAccountById.acquire();
      if (id == null) {
         _stmt.bindNull(1);
      } else {
         _stmt.bindString(1, id);
      }
      // The outer finally releases the shared statement even when beginTransaction or the delete
      // throws, so a failure does not leave it marked in use.
      try {
         this.__db.beginTransaction();
         try {
            // The count of deleted rows is discarded; an unknown id deletes nothing and raises no
            // error.
            _stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
         } finally {
            this.__db.endTransaction();
         }
      } finally {
         this.__preparedStmtOfDeleteTotpAccountById.release(_stmt);
      }
   }

   /**
    * Sets deviceToken on the push row with this id; a null deviceToken stores NULL, and an unknown
    * id changes nothing.
    */
   @Override
   public void updatePushDeviceToken(String deviceToken, String id) {
      this.__db.assertNotSuspendingTransaction();
      SupportSQLiteStatement _stmt = this.__preparedStmtOfUpdatePushDeviceToken.acquire();
      if (deviceToken == null) {
         _stmt.bindNull(1);
      } else {
         _stmt.bindString(1, deviceToken);
      }
      if (id == null) {
         _stmt.bindNull(2);
      } else {
         _stmt.bindString(2, id);
      }
      try {
         this.__db.beginTransaction();
         try {
            _stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
         } finally {
            this.__db.endTransaction();
         }
      } finally {
         this.__preparedStmtOfUpdatePushDeviceToken.release(_stmt);
      }
   }

   /**
    * Blocking read of every device info row; columns are looked up by name here, unlike the fixed
    * positions in fetchDeviceInfos.
    */
   @Override
   public List getAllDeviceInfos() {
      RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM DeviceInfoEntity", 0);
      this.__db.assertNotSuspendingTransaction();
      Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
      List _result;
      try {
         int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
         int _cursorIndexOfMake = CursorUtil.getColumnIndexOrThrow(_cursor, "make");
         int _cursorIndexOfOs = CursorUtil.getColumnIndexOrThrow(_cursor, "os");
         int _cursorIndexOfAppVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "appVersion");
         int _cursorIndexOfOsVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "osVersion");
         int _cursorIndexOfModel = CursorUtil.getColumnIndexOrThrow(_cursor, "model");
         int _cursorIndexOfUvEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "uvEnabled");
         _result = new ArrayList<>(_cursor.getCount());
         while (_cursor.moveToNext()) {
            String _tmpId = _cursor.isNull(_cursorIndexOfId) ? null : _cursor.getString(_cursorIndexOfId);
            String _tmpMake = _cursor.isNull(_cursorIndexOfMake) ? null : _cursor.getString(_cursorIndexOfMake);
            String _tmpOs = _cursor.isNull(_cursorIndexOfOs) ? null : _cursor.getString(_cursorIndexOfOs);
            String _tmpAppVersion = _cursor.isNull(_cursorIndexOfAppVersion) ? null : _cursor.getString(_cursorIndexOfAppVersion);
            String _tmpOsVersion = _cursor.isNull(_cursorIndexOfOsVersion) ? null : _cursor.getString(_cursorIndexOfOsVersion);
            String _tmpModel = _cursor.isNull(_cursorIndexOfModel) ? null : _cursor.getString(_cursorIndexOfModel);
            boolean _tmpUvEnabled = _cursor.getInt(_cursorIndexOfUvEnabled) != 0;
            _result.add(new DeviceInfoEntity(_tmpId, _tmpMake, _tmpOs, _tmpAppVersion, _tmpOsVersion, _tmpModel, _tmpUvEnabled));
         }
      } finally {
         _cursor.close();
         _statement.release();
      }
      return _result;
   }

   /**
    * Suspend update through the UPDATE OR ABORT adapter; the row is found by the entity's id, and
    * an unknown id changes nothing.
    */
   @Override
   public Object updateDeviceInfo(DeviceInfoEntity deviceInfo, Continuation continuation) {
      return CoroutinesRoom.execute(this.__db, true, new Callable() {
         @Override
         public Unit call() {
            __db.beginTransaction();
            try {
               __updateAdapterOfDeviceInfoEntity.handle(deviceInfo);
               __db.setTransactionSuccessful();
               return Unit.INSTANCE;
            } finally {
               __db.endTransaction();
            }
         }
      }, continuation);
   }

   /**
    * LiveData of one push account that emits null when no row has the id; it reruns on any change
    * to AccountPushEntity, not only to this row.
    */
   @Override
   public LiveData observePushAccountById(String id) {
      final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM AccountPushEntity WHERE id=? LIMIT 1", 1);
      if (id == null) {
         _statement.bindNull(1);
      } else {
         _statement.bindString(1, id);
      }
      return this.__db.getInvalidationTracker().createLiveData(new String[]{"AccountPushEntity"}, false, new Callable() {
         @Override
         public AccountPushEntity call() {
            Cursor _cursor = DBUtil.query(__db, _statement, false, null);
            AccountPushEntity _result;
            try {
               int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
               int _cursorIndexOfAccountName = CursorUtil.getColumnIndexOrThrow(_cursor, "accountName");
               int _cursorIndexOfPushUri = CursorUtil.getColumnIndexOrThrow(_cursor, "pushUri");
               int _cursorIndexOfActivation = CursorUtil.getColumnIndexOrThrow(_cursor, "activation");
               int _cursorIndexOfCredentialId = CursorUtil.getColumnIndexOrThrow(_cursor, "credentialId");
               int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
               int _cursorIndexOfDeviceInformationId = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceInformationId");
               int _cursorIndexOfDeviceToken = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceToken");
               int _cursorIndexOfPublicKey = CursorUtil.getColumnIndexOrThrow(_cursor, "publicKey");
               int _cursorIndexOfRpId = CursorUtil.getColumnIndexOrThrow(_cursor, "rpId");
               int _cursorIndexOfSignCount = CursorUtil.getColumnIndexOrThrow(_cursor, "signCount");
               int _cursorIndexOfUnEnrollUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "unEnrollUrl");
               int _cursorIndexOfUpdateDeviceUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "updateDeviceUrl");
               int _cursorIndexOfUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "username");
               int _cursorIndexOfKeyAlias = CursorUtil.getColumnIndexOrThrow(_cursor, "keyAlias");
               int _cursorIndexOfSortOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "sortOrder");
               if (_cursor.moveToFirst()) {
                  String _tmpId = _cursor.isNull(_cursorIndexOfId) ? null : _cursor.getString(_cursorIndexOfId);
                  String _tmpAccountName = _cursor.isNull(_cursorIndexOfAccountName) ? null : _cursor.getString(_cursorIndexOfAccountName);
                  String _tmpPushUri = _cursor.isNull(_cursorIndexOfPushUri) ? null : _cursor.getString(_cursorIndexOfPushUri);
                  ActivationState _tmpActivation = stringToActivationState(_cursor.getString(_cursorIndexOfActivation));
                  String _tmpCredentialId = _cursor.isNull(_cursorIndexOfCredentialId) ? null : _cursor.getString(_cursorIndexOfCredentialId);
                  String _tmpEmail = _cursor.isNull(_cursorIndexOfEmail) ? null : _cursor.getString(_cursorIndexOfEmail);
                  String _tmpDeviceInformationId = _cursor.isNull(_cursorIndexOfDeviceInformationId) ? null : _cursor.getString(_cursorIndexOfDeviceInformationId);
                  String _tmpDeviceToken = _cursor.isNull(_cursorIndexOfDeviceToken) ? null : _cursor.getString(_cursorIndexOfDeviceToken);
                  String _tmpPublicKey = _cursor.isNull(_cursorIndexOfPublicKey) ? null : _cursor.getString(_cursorIndexOfPublicKey);
                  String _tmpRpId = _cursor.isNull(_cursorIndexOfRpId) ? null : _cursor.getString(_cursorIndexOfRpId);
                  int _tmpSignCount = _cursor.getInt(_cursorIndexOfSignCount);
                  String _tmpUnEnrollUrl = _cursor.isNull(_cursorIndexOfUnEnrollUrl) ? null : _cursor.getString(_cursorIndexOfUnEnrollUrl);
                  String _tmpUpdateDeviceUrl = _cursor.isNull(_cursorIndexOfUpdateDeviceUrl) ? null : _cursor.getString(_cursorIndexOfUpdateDeviceUrl);
                  String _tmpUsername = _cursor.isNull(_cursorIndexOfUsername) ? null : _cursor.getString(_cursorIndexOfUsername);
                  String _tmpKeyAlias = _cursor.isNull(_cursorIndexOfKeyAlias) ? null : _cursor.getString(_cursorIndexOfKeyAlias);
                  int _tmpSortOrder = _cursor.getInt(_cursorIndexOfSortOrder);
                  _result = new AccountPushEntity(_tmpId, _tmpAccountName, _tmpPushUri, _tmpActivation, _tmpCredentialId, _tmpEmail, _tmpDeviceInformationId, _tmpDeviceToken, _tmpPublicKey, _tmpRpId, _tmpSignCount, _tmpUnEnrollUrl, _tmpUpdateDeviceUrl, _tmpUsername, _tmpKeyAlias, _tmpSortOrder);
               } else {
                  _result = null;
               }
            } finally {
               _cursor.close();
            }
            return _result;
         }

         @Override
         protected void finalize() {
            _statement.release();
         }
      });
   }

   /**
    * Suspend read that pairs each push account with its device info; the whole read runs in one
    * transaction, so the push rows and the device info rows come from the same database state.
    */
   @Override
   public Object getAllPushAccountsWithDeviceInfo(Continuation continuation) {
      final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM AccountPushEntity", 0);
      CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
      return CoroutinesRoom.execute(this.__db, true, _cancellationSignal, new Callable() {
         @Override
         public List call() {
            __db.beginTransaction();
            try {
               // Unlike the other queries, this one passes true as DBUtil.query's maybeCopy
               // argument; the rows are walked twice below.
               Cursor _cursor = DBUtil.query(__db, _statement, true, null);
               try {
                  int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                  int _cursorIndexOfAccountName = CursorUtil.getColumnIndexOrThrow(_cursor, "accountName");
                  int _cursorIndexOfPushUri = CursorUtil.getColumnIndexOrThrow(_cursor, "pushUri");
                  int _cursorIndexOfActivation = CursorUtil.getColumnIndexOrThrow(_cursor, "activation");
                  int _cursorIndexOfCredentialId = CursorUtil.getColumnIndexOrThrow(_cursor, "credentialId");
                  int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
                  int _cursorIndexOfDeviceInformationId = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceInformationId");
                  int _cursorIndexOfDeviceToken = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceToken");
                  int _cursorIndexOfPublicKey = CursorUtil.getColumnIndexOrThrow(_cursor, "publicKey");
                  int _cursorIndexOfRpId = CursorUtil.getColumnIndexOrThrow(_cursor, "rpId");
                  int _cursorIndexOfSignCount = CursorUtil.getColumnIndexOrThrow(_cursor, "signCount");
                  int _cursorIndexOfUnEnrollUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "unEnrollUrl");
                  int _cursorIndexOfUpdateDeviceUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "updateDeviceUrl");
                  int _cursorIndexOfUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "username");
                  int _cursorIndexOfKeyAlias = CursorUtil.getColumnIndexOrThrow(_cursor, "keyAlias");
                  int _cursorIndexOfSortOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "sortOrder");
                  // First pass collects the device info ids so they can be loaded in one go.
                  ArrayMap<String, DeviceInfoEntity> _collectionDeviceInfo = new ArrayMap<>();
                  while (_cursor.moveToNext()) {
                     String _tmpKey;
                     if (_cursor.isNull(_cursorIndexOfDeviceInformationId)) {
                        _tmpKey = null;
                     } else {
                        _tmpKey = _cursor.getString(_cursorIndexOfDeviceInformationId);
                     }
                     if (_tmpKey != null) {
                        // A put with null marks the id as wanted; an id shared by several accounts
                        // is stored once, so it is looked up once.
                        _collectionDeviceInfo.put(_tmpKey, null);
                     }
                  }
                  // Rewinds to before the first row so the second loop starts at row one again.
                  _cursor.moveToPosition(-1);
                  // Fills the map in place; ids with no device info row keep null.
                  fetchDeviceInfos(_collectionDeviceInfo);
                  List _result = new ArrayList<>(_cursor.getCount());
                  while (_cursor.moveToNext()) {
                     String _tmpId = _cursor.isNull(_cursorIndexOfId) ? null : _cursor.getString(_cursorIndexOfId);
                     String _tmpAccountName = _cursor.isNull(_cursorIndexOfAccountName) ? null : _cursor.getString(_cursorIndexOfAccountName);
                     String _tmpPushUri = _cursor.isNull(_cursorIndexOfPushUri) ? null : _cursor.getString(_cursorIndexOfPushUri);
                     ActivationState _tmpActivation = stringToActivationState(_cursor.getString(_cursorIndexOfActivation));
                     String _tmpCredentialId = _cursor.isNull(_cursorIndexOfCredentialId) ? null : _cursor.getString(_cursorIndexOfCredentialId);
                     String _tmpEmail = _cursor.isNull(_cursorIndexOfEmail) ? null : _cursor.getString(_cursorIndexOfEmail);
                     String _tmpDeviceInformationId = _cursor.isNull(_cursorIndexOfDeviceInformationId) ? null : _cursor.getString(_cursorIndexOfDeviceInformationId);
                     String _tmpDeviceToken = _cursor.isNull(_cursorIndexOfDeviceToken) ? null : _cursor.getString(_cursorIndexOfDeviceToken);
                     String _tmpPublicKey = _cursor.isNull(_cursorIndexOfPublicKey) ? null : _cursor.getString(_cursorIndexOfPublicKey);
                     String _tmpRpId = _cursor.isNull(_cursorIndexOfRpId) ? null : _cursor.getString(_cursorIndexOfRpId);
                     int _tmpSignCount = _cursor.getInt(_cursorIndexOfSignCount);
                     String _tmpUnEnrollUrl = _cursor.isNull(_cursorIndexOfUnEnrollUrl) ? null : _cursor.getString(_cursorIndexOfUnEnrollUrl);
                     String _tmpUpdateDeviceUrl = _cursor.isNull(_cursorIndexOfUpdateDeviceUrl) ? null : _cursor.getString(_cursorIndexOfUpdateDeviceUrl);
                     String _tmpUsername = _cursor.isNull(_cursorIndexOfUsername) ? null : _cursor.getString(_cursorIndexOfUsername);
                     String _tmpKeyAlias = _cursor.isNull(_cursorIndexOfKeyAlias) ? null : _cursor.getString(_cursorIndexOfKeyAlias);
                     int _tmpSortOrder = _cursor.getInt(_cursorIndexOfSortOrder);
                     AccountPushEntity _tmpAccount = new AccountPushEntity(_tmpId, _tmpAccountName, _tmpPushUri, _tmpActivation, _tmpCredentialId, _tmpEmail, _tmpDeviceInformationId, _tmpDeviceToken, _tmpPublicKey, _tmpRpId, _tmpSignCount, _tmpUnEnrollUrl, _tmpUpdateDeviceUrl, _tmpUsername, _tmpKeyAlias, _tmpSortOrder);
                     String _tmpKey;
                     if (_cursor.isNull(_cursorIndexOfDeviceInformationId)) {
                        _tmpKey = null;
                     } else {
                        _tmpKey = _cursor.getString(_cursorIndexOfDeviceInformationId);
                     }
                     // Example: an account with deviceInformationId d1 whose row exists gets that
                     // DeviceInfoEntity, an account with d1 missing from DeviceInfoEntity gets
                     // null, and an account with a null id gets null without a lookup.
                     DeviceInfoEntity _tmpDeviceInfo = _tmpKey != null ? _collectionDeviceInfo.get(_tmpKey) : null;
                     _result.add(new AccountPushWithDeviceInfo(_tmpAccount, _tmpDeviceInfo));
                  }
                  // Marked successful only after both passes and the bulk fetch finish; a
                  // converter throw skips it and the transaction ends rolled back.
                  __db.setTransactionSuccessful();
                  return _result;
               } finally {
                  _cursor.close();
                  _statement.release();
               }
            } finally {
               __db.endTransaction();
            }
         }
      }, continuation);
   }

   /**
    * Builds the IN list at call time. Example: rpId r and three credential ids give SELECT * FROM
    * AccountPushEntity WHERE rpId=? AND credentialId IN (?,?,?) with four arguments, r at position
    * 1 and the ids at 2 to 4.
    */
   @Override
   public Object getPushAccountsByRpIdAndCredentialIds(String rpId, List credentialIds, Continuation continuation) {
      StringBuilder _stringBuilder = StringUtil.newStringBuilder();
      _stringBuilder.append("SELECT * FROM AccountPushEntity WHERE rpId=");
      _stringBuilder.append("?");
      _stringBuilder.append(" AND credentialId IN (");
      // credentialIds.size() is called before any check, so a null list throws here; an empty list
      // yields IN (), which SQLite accepts and which matches no row.
      int _inputSize = credentialIds.size();
      StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
      // The argument count is one more than the list size to hold rpId.
      final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_stringBuilder.append(")").toString(), _inputSize + 1);
      if (rpId == null) {
         _statement.bindNull(1);
      } else {
         _statement.bindString(1, rpId);
      }
      // Binding starts at 2 because position 1 already holds rpId.
      int _argIndex = 2;
      for (String _item : (List<String>) credentialIds) {
         if (_item == null) {
            _statement.bindNull(_argIndex);
         } else {
            _statement.bindString(_argIndex, _item);
         }
         _argIndex++;
      }
      CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
      // false means the Callable is not run in a transaction; it runs once, so the query is
      // released in its finally.
      return CoroutinesRoom.execute(this.__db, false, _cancellationSignal, new Callable() {
         @Override
         public List call() {
            Cursor _cursor = DBUtil.query(__db, _statement, false, null);
            List _result;
            try {
               int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
               int _cursorIndexOfAccountName = CursorUtil.getColumnIndexOrThrow(_cursor, "accountName");
               int _cursorIndexOfPushUri = CursorUtil.getColumnIndexOrThrow(_cursor, "pushUri");
               int _cursorIndexOfActivation = CursorUtil.getColumnIndexOrThrow(_cursor, "activation");
               int _cursorIndexOfCredentialId = CursorUtil.getColumnIndexOrThrow(_cursor, "credentialId");
               int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
               int _cursorIndexOfDeviceInformationId = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceInformationId");
               int _cursorIndexOfDeviceToken = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceToken");
               int _cursorIndexOfPublicKey = CursorUtil.getColumnIndexOrThrow(_cursor, "publicKey");
               int _cursorIndexOfRpId = CursorUtil.getColumnIndexOrThrow(_cursor, "rpId");
               int _cursorIndexOfSignCount = CursorUtil.getColumnIndexOrThrow(_cursor, "signCount");
               int _cursorIndexOfUnEnrollUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "unEnrollUrl");
               int _cursorIndexOfUpdateDeviceUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "updateDeviceUrl");
               int _cursorIndexOfUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "username");
               int _cursorIndexOfKeyAlias = CursorUtil.getColumnIndexOrThrow(_cursor, "keyAlias");
               int _cursorIndexOfSortOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "sortOrder");
               _result = new ArrayList<>(_cursor.getCount());
               while (_cursor.moveToNext()) {
                  String _tmpId = _cursor.isNull(_cursorIndexOfId) ? null : _cursor.getString(_cursorIndexOfId);
                  String _tmpAccountName = _cursor.isNull(_cursorIndexOfAccountName) ? null : _cursor.getString(_cursorIndexOfAccountName);
                  String _tmpPushUri = _cursor.isNull(_cursorIndexOfPushUri) ? null : _cursor.getString(_cursorIndexOfPushUri);
                  ActivationState _tmpActivation = stringToActivationState(_cursor.getString(_cursorIndexOfActivation));
                  String _tmpCredentialId = _cursor.isNull(_cursorIndexOfCredentialId) ? null : _cursor.getString(_cursorIndexOfCredentialId);
                  String _tmpEmail = _cursor.isNull(_cursorIndexOfEmail) ? null : _cursor.getString(_cursorIndexOfEmail);
                  String _tmpDeviceInformationId = _cursor.isNull(_cursorIndexOfDeviceInformationId) ? null : _cursor.getString(_cursorIndexOfDeviceInformationId);
                  String _tmpDeviceToken = _cursor.isNull(_cursorIndexOfDeviceToken) ? null : _cursor.getString(_cursorIndexOfDeviceToken);
                  String _tmpPublicKey = _cursor.isNull(_cursorIndexOfPublicKey) ? null : _cursor.getString(_cursorIndexOfPublicKey);
                  String _tmpRpId = _cursor.isNull(_cursorIndexOfRpId) ? null : _cursor.getString(_cursorIndexOfRpId);
                  int _tmpSignCount = _cursor.getInt(_cursorIndexOfSignCount);
                  String _tmpUnEnrollUrl = _cursor.isNull(_cursorIndexOfUnEnrollUrl) ? null : _cursor.getString(_cursorIndexOfUnEnrollUrl);
                  String _tmpUpdateDeviceUrl = _cursor.isNull(_cursorIndexOfUpdateDeviceUrl) ? null : _cursor.getString(_cursorIndexOfUpdateDeviceUrl);
                  String _tmpUsername = _cursor.isNull(_cursorIndexOfUsername) ? null : _cursor.getString(_cursorIndexOfUsername);
                  String _tmpKeyAlias = _cursor.isNull(_cursorIndexOfKeyAlias) ? null : _cursor.getString(_cursorIndexOfKeyAlias);
                  int _tmpSortOrder = _cursor.getInt(_cursorIndexOfSortOrder);
                  _result.add(new AccountPushEntity(_tmpId, _tmpAccountName, _tmpPushUri, _tmpActivation, _tmpCredentialId, _tmpEmail, _tmpDeviceInformationId, _tmpDeviceToken, _tmpPublicKey, _tmpRpId, _tmpSignCount, _tmpUnEnrollUrl, _tmpUpdateDeviceUrl, _tmpUsername, _tmpKeyAlias, _tmpSortOrder));
               }
            } finally {
               _cursor.close();
               _statement.release();
            }
            return _result;
         }
      }, continuation);
   }

   /**
    * Deletes every configuration row whose totpId equals the argument; a null totpId matches no
    * row, since totpId = NULL is never true.
    */
   @Override
   public void deleteConfigurationByTotpId(String totpId) {
      this.__db.assertNotSuspendingTransaction();
      SupportSQLiteStatement _stmt = this.__preparedStmtOfDeleteConfigurationByTotpId.acquire();
      if (totpId == null) {
         _stmt.bindNull(1);
      } else {
         _stmt.bindString(1, totpId);
      }
      try {
         this.__db.beginTransaction();
         try {
            _stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
         } finally {
            this.__db.endTransaction();
         }
      } finally {
         this.__preparedStmtOfDeleteConfigurationByTotpId.release(_stmt);
      }
   }

   /**
    * Sets displayName on the TOTP row with this id; a null displayName stores NULL, and an unknown
    * id changes nothing.
    */
   @Override
   public void updateTotpDisplayName(String displayName, String id) {
      this.__db.assertNotSuspendingTransaction();
      SupportSQLiteStatement _stmt = this.__preparedStmtOfUpdateTotpDisplayName.acquire();
      if (displayName == null) {
         _stmt.bindNull(1);
      } else {
         _stmt.bindString(1, displayName);
      }
      if (id == null) {
         _stmt.bindNull(2);
      } else {
         _stmt.bindString(2, id);
      }
      try {
         this.__db.beginTransaction();
         try {
            _stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
         } finally {
            this.__db.endTransaction();
         }
      } finally {
         this.__preparedStmtOfUpdateTotpDisplayName.release(_stmt);
      }
   }

   /**
    * Sets accountName on the push row with this id through the shared statement, under the same
    * acquire, transaction and release steps as the other single-column updates.
    */
   @Override
   public void updatePushAccountName(String accountName, String id) {
      this.__db.assertNotSuspendingTransaction();
      SupportSQLiteStatement _stmt = this.__preparedStmtOfUpdatePushAccountName.acquire();
      if (accountName == null) {
         _stmt.bindNull(1);
      } else {
         _stmt.bindString(1, accountName);
      }
      if (id == null) {
         _stmt.bindNull(2);
      } else {
         _stmt.bindString(2, id);
      }
      try {
         this.__db.beginTransaction();
         try {
            _stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
         } finally {
            this.__db.endTransaction();
         }
      } finally {
         this.__preparedStmtOfUpdatePushAccountName.release(_stmt);
      }
   }

   /**
    * Blocking update of a configuration list in one transaction; an ABORT clash on any entry
    * throws and undoes the entries before it.
    */
   @Override
   public void updateConfigurations(List configurations) {
      this.__db.assertNotSuspendingTransaction();
      this.__db.beginTransaction();
      try {
         this.__updateAdapterOfConfigurationEntity.handleMultiple(configurations);
         this.__db.setTransactionSuccessful();
      } finally {
         this.__db.endTransaction();
      }
   }

   /**
    * Replaces the secret of the TOTP row with this id; a null secret stores NULL, after which
    * getTotpAccountBySecret cannot find the row, since secret = NULL never matches.
    */
   @Override
   public void updateTotpSecret(String secret, String id) {
      this.__db.assertNotSuspendingTransaction();
      SupportSQLiteStatement _stmt = this.__preparedStmtOfUpdateTotpSecret.acquire();
      if (secret == null) {
         _stmt.bindNull(1);
      } else {
         _stmt.bindString(1, secret);
      }
      if (id == null) {
         _stmt.bindNull(2);
      } else {
         _stmt.bindString(2, id);
      }
      try {
         this.__db.beginTransaction();
         try {
            _stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
         } finally {
            this.__db.endTransaction();
         }
      } finally {
         this.__preparedStmtOfUpdateTotpSecret.release(_stmt);
      }
   }

   /**
    * Suspend single insert through the IGNORE adapter: an id already stored leaves the old row and
    * raises no error.
    */
   @Override
   public Object insertDeviceInfo(DeviceInfoEntity deviceInfo, Continuation continuation) {
      return CoroutinesRoom.execute(this.__db, true, new Callable() {
         @Override
         public Unit call() {
            __db.beginTransaction();
            try {
               __insertAdapterOfDeviceInfoEntity.insert(deviceInfo);
               __db.setTransactionSuccessful();
               return Unit.INSTANCE;
            } finally {
               __db.endTransaction();
            }
         }
      }, continuation);
   }

   /**
    * LiveData of all TOTP accounts, rerun when AccountTotpEntity changes; its query is reused
    * across reruns and released in finalize.
    */
   @Override
   public LiveData observeTotpAccounts() {
      final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM AccountTotpEntity", 0);
      return this.__db.getInvalidationTracker().createLiveData(new String[]{"AccountTotpEntity"}, false, new Callable() {
         @Override
         public List call() {
            Cursor _cursor = DBUtil.query(__db, _statement, false, null);
            List _result;
            try {
               int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
               int _cursorIndexOfIssuer = CursorUtil.getColumnIndexOrThrow(_cursor, "issuer");
               int _cursorIndexOfUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "username");
               int _cursorIndexOfTotpUri = CursorUtil.getColumnIndexOrThrow(_cursor, "totpUri");
               int _cursorIndexOfSecret = CursorUtil.getColumnIndexOrThrow(_cursor, "secret");
               int _cursorIndexOfAlgorithm = CursorUtil.getColumnIndexOrThrow(_cursor, "algorithm");
               int _cursorIndexOfDigits = CursorUtil.getColumnIndexOrThrow(_cursor, "digits");
               int _cursorIndexOfPeriod = CursorUtil.getColumnIndexOrThrow(_cursor, "period");
               int _cursorIndexOfCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "created");
               int _cursorIndexOfSortOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "sortOrder");
               int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "displayName");
               _result = new ArrayList<>(_cursor.getCount());
               while (_cursor.moveToNext()) {
                  String _tmpId = _cursor.isNull(_cursorIndexOfId) ? null : _cursor.getString(_cursorIndexOfId);
                  String _tmpIssuer = _cursor.isNull(_cursorIndexOfIssuer) ? null : _cursor.getString(_cursorIndexOfIssuer);
                  String _tmpUsername = _cursor.isNull(_cursorIndexOfUsername) ? null : _cursor.getString(_cursorIndexOfUsername);
                  String _tmpTotpUri = _cursor.isNull(_cursorIndexOfTotpUri) ? null : _cursor.getString(_cursorIndexOfTotpUri);
                  String _tmpSecret = _cursor.isNull(_cursorIndexOfSecret) ? null : _cursor.getString(_cursorIndexOfSecret);
                  String _tmpAlgorithm = _cursor.isNull(_cursorIndexOfAlgorithm) ? null : _cursor.getString(_cursorIndexOfAlgorithm);
                  // A stored digits text other than SIX or EIGHT throws inside the Callable and
                  // the rerun yields no list.
                  TotpDigits _tmpDigits = stringToDigits(_cursor.getString(_cursorIndexOfDigits));
                  long _tmpPeriod = _cursor.getLong(_cursorIndexOfPeriod);
                  long _tmpCreated = _cursor.getLong(_cursorIndexOfCreated);
                  int _tmpSortOrder = _cursor.getInt(_cursorIndexOfSortOrder);
                  String _tmpDisplayName = _cursor.isNull(_cursorIndexOfDisplayName) ? null : _cursor.getString(_cursorIndexOfDisplayName);
                  _result.add(new AccountTotpEntity(_tmpId, _tmpIssuer, _tmpUsername, _tmpTotpUri, _tmpSecret, _tmpAlgorithm, _tmpDigits, _tmpPeriod, _tmpCreated, _tmpSortOrder, _tmpDisplayName));
               }
            } finally {
               _cursor.close();
            }
            return _result;
         }

         @Override
         protected void finalize() {
            _statement.release();
         }
      });
   }

   /**
    * Blocking lookup by exact secret; returns null when none matches, and with several rows
    * sharing a secret LIMIT 1 picks one without a set order.
    */
   @Override
   public AccountTotpEntity getTotpAccountBySecret(String secret) {
      RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM AccountTotpEntity WHERE secret = ? LIMIT 1", 1);
      if (secret == null) {
         _statement.bindNull(1);
      } else {
         _statement.bindString(1, secret);
      }
      this.__db.assertNotSuspendingTransaction();
      AccountTotpEntity _result = null;
      Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
      try {
         int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
         int _cursorIndexOfIssuer = CursorUtil.getColumnIndexOrThrow(_cursor, "issuer");
         int _cursorIndexOfUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "username");
         int _cursorIndexOfTotpUri = CursorUtil.getColumnIndexOrThrow(_cursor, "totpUri");
         int _cursorIndexOfSecret = CursorUtil.getColumnIndexOrThrow(_cursor, "secret");
         int _cursorIndexOfAlgorithm = CursorUtil.getColumnIndexOrThrow(_cursor, "algorithm");
         int _cursorIndexOfDigits = CursorUtil.getColumnIndexOrThrow(_cursor, "digits");
         int _cursorIndexOfPeriod = CursorUtil.getColumnIndexOrThrow(_cursor, "period");
         int _cursorIndexOfCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "created");
         int _cursorIndexOfSortOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "sortOrder");
         int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "displayName");
         if (_cursor.moveToFirst()) {
            String _tmpId = _cursor.isNull(_cursorIndexOfId) ? null : _cursor.getString(_cursorIndexOfId);
            String _tmpIssuer = _cursor.isNull(_cursorIndexOfIssuer) ? null : _cursor.getString(_cursorIndexOfIssuer);
            String _tmpUsername = _cursor.isNull(_cursorIndexOfUsername) ? null : _cursor.getString(_cursorIndexOfUsername);
            String _tmpTotpUri = _cursor.isNull(_cursorIndexOfTotpUri) ? null : _cursor.getString(_cursorIndexOfTotpUri);
            String _tmpSecret = _cursor.isNull(_cursorIndexOfSecret) ? null : _cursor.getString(_cursorIndexOfSecret);
            String _tmpAlgorithm = _cursor.isNull(_cursorIndexOfAlgorithm) ? null : _cursor.getString(_cursorIndexOfAlgorithm);
            TotpDigits _tmpDigits = stringToDigits(_cursor.getString(_cursorIndexOfDigits));
            long _tmpPeriod = _cursor.getLong(_cursorIndexOfPeriod);
            long _tmpCreated = _cursor.getLong(_cursorIndexOfCreated);
            int _tmpSortOrder = _cursor.getInt(_cursorIndexOfSortOrder);
            String _tmpDisplayName = _cursor.isNull(_cursorIndexOfDisplayName) ? null : _cursor.getString(_cursorIndexOfDisplayName);
            _result = new AccountTotpEntity(_tmpId, _tmpIssuer, _tmpUsername, _tmpTotpUri, _tmpSecret, _tmpAlgorithm, _tmpDigits, _tmpPeriod, _tmpCreated, _tmpSortOrder, _tmpDisplayName);
         }
      } finally {
         _cursor.close();
         _statement.release();
      }
      return _result;
   }

   /**
    * Blocking read of all configurations; the same mapping as observeConfigurations, run once on
    * the caller's thread.
    */
   @Override
   public List getAllConfigurations() {
      RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM ConfigurationEntity", 0);
      this.__db.assertNotSuspendingTransaction();
      Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
      List _result;
      try {
         int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
         int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
         int _cursorIndexOfEndpointId = CursorUtil.getColumnIndexOrThrow(_cursor, "endpointId");
         int _cursorIndexOfOrganizationId = CursorUtil.getColumnIndexOrThrow(_cursor, "organizationId");
         int _cursorIndexOfIsPushTotpMerged = CursorUtil.getColumnIndexOrThrow(_cursor, "isPushTotpMerged");
         int _cursorIndexOfTotpId = CursorUtil.getColumnIndexOrThrow(_cursor, "totpId");
         _result = new ArrayList<>(_cursor.getCount());
         while (_cursor.moveToNext()) {
            int _tmpId = _cursor.getInt(_cursorIndexOfId);
            String _tmpUserId = _cursor.isNull(_cursorIndexOfUserId) ? null : _cursor.getString(_cursorIndexOfUserId);
            String _tmpEndpointId = _cursor.isNull(_cursorIndexOfEndpointId) ? null : _cursor.getString(_cursorIndexOfEndpointId);
            String _tmpOrganizationId = _cursor.isNull(_cursorIndexOfOrganizationId) ? null : _cursor.getString(_cursorIndexOfOrganizationId);
            boolean _tmpIsPushTotpMerged = _cursor.getInt(_cursorIndexOfIsPushTotpMerged) != 0;
            String _tmpTotpId = _cursor.isNull(_cursorIndexOfTotpId) ? null : _cursor.getString(_cursorIndexOfTotpId);
            _result.add(new ConfigurationEntity(_tmpId, _tmpUserId, _tmpEndpointId, _tmpOrganizationId, _tmpIsPushTotpMerged, _tmpTotpId));
         }
      } finally {
         _cursor.close();
         _statement.release();
      }
      return _result;
   }

   /**
    * Deletes the push row with this id; its device info row is left in place.
    */
   @Override
   public void deletePushAccountById(String id) {
      this.__db.assertNotSuspendingTransaction();
      SupportSQLiteStatement _stmt = this.__preparedStmtOfDeletePushAccountById.acquire();
      if (id == null) {
         _stmt.bindNull(1);
      } else {
         _stmt.bindString(1, id);
      }
      try {
         this.__db.beginTransaction();
         try {
            _stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
         } finally {
            this.__db.endTransaction();
         }
      } finally {
         this.__preparedStmtOfDeletePushAccountById.release(_stmt);
      }
   }

   /**
    * LiveData of all push accounts, rerun when AccountPushEntity changes; its query is reused
    * across reruns and released in finalize.
    */
   @Override
   public LiveData observePushAccounts() {
      final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM AccountPushEntity", 0);
      return this.__db.getInvalidationTracker().createLiveData(new String[]{"AccountPushEntity"}, false, new Callable() {
         @Override
         public List call() {
            Cursor _cursor = DBUtil.query(__db, _statement, false, null);
            List _result;
            try {
               int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
               int _cursorIndexOfAccountName = CursorUtil.getColumnIndexOrThrow(_cursor, "accountName");
               int _cursorIndexOfPushUri = CursorUtil.getColumnIndexOrThrow(_cursor, "pushUri");
               int _cursorIndexOfActivation = CursorUtil.getColumnIndexOrThrow(_cursor, "activation");
               int _cursorIndexOfCredentialId = CursorUtil.getColumnIndexOrThrow(_cursor, "credentialId");
               int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
               int _cursorIndexOfDeviceInformationId = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceInformationId");
               int _cursorIndexOfDeviceToken = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceToken");
               int _cursorIndexOfPublicKey = CursorUtil.getColumnIndexOrThrow(_cursor, "publicKey");
               int _cursorIndexOfRpId = CursorUtil.getColumnIndexOrThrow(_cursor, "rpId");
               int _cursorIndexOfSignCount = CursorUtil.getColumnIndexOrThrow(_cursor, "signCount");
               int _cursorIndexOfUnEnrollUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "unEnrollUrl");
               int _cursorIndexOfUpdateDeviceUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "updateDeviceUrl");
               int _cursorIndexOfUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "username");
               int _cursorIndexOfKeyAlias = CursorUtil.getColumnIndexOrThrow(_cursor, "keyAlias");
               int _cursorIndexOfSortOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "sortOrder");
               _result = new ArrayList<>(_cursor.getCount());
               while (_cursor.moveToNext()) {
                  String _tmpId = _cursor.isNull(_cursorIndexOfId) ? null : _cursor.getString(_cursorIndexOfId);
                  String _tmpAccountName = _cursor.isNull(_cursorIndexOfAccountName) ? null : _cursor.getString(_cursorIndexOfAccountName);
                  String _tmpPushUri = _cursor.isNull(_cursorIndexOfPushUri) ? null : _cursor.getString(_cursorIndexOfPushUri);
                  // Unknown activation text throws inside the Callable, so a bad row stops the
                  // whole list from being emitted.
                  ActivationState _tmpActivation = stringToActivationState(_cursor.getString(_cursorIndexOfActivation));
                  String _tmpCredentialId = _cursor.isNull(_cursorIndexOfCredentialId) ? null : _cursor.getString(_cursorIndexOfCredentialId);
                  String _tmpEmail = _cursor.isNull(_cursorIndexOfEmail) ? null : _cursor.getString(_cursorIndexOfEmail);
                  String _tmpDeviceInformationId = _cursor.isNull(_cursorIndexOfDeviceInformationId) ? null : _cursor.getString(_cursorIndexOfDeviceInformationId);
                  String _tmpDeviceToken = _cursor.isNull(_cursorIndexOfDeviceToken) ? null : _cursor.getString(_cursorIndexOfDeviceToken);
                  String _tmpPublicKey = _cursor.isNull(_cursorIndexOfPublicKey) ? null : _cursor.getString(_cursorIndexOfPublicKey);
                  String _tmpRpId = _cursor.isNull(_cursorIndexOfRpId) ? null : _cursor.getString(_cursorIndexOfRpId);
                  int _tmpSignCount = _cursor.getInt(_cursorIndexOfSignCount);
                  String _tmpUnEnrollUrl = _cursor.isNull(_cursorIndexOfUnEnrollUrl) ? null : _cursor.getString(_cursorIndexOfUnEnrollUrl);
                  String _tmpUpdateDeviceUrl = _cursor.isNull(_cursorIndexOfUpdateDeviceUrl) ? null : _cursor.getString(_cursorIndexOfUpdateDeviceUrl);
                  String _tmpUsername = _cursor.isNull(_cursorIndexOfUsername) ? null : _cursor.getString(_cursorIndexOfUsername);
                  String _tmpKeyAlias = _cursor.isNull(_cursorIndexOfKeyAlias) ? null : _cursor.getString(_cursorIndexOfKeyAlias);
                  int _tmpSortOrder = _cursor.getInt(_cursorIndexOfSortOrder);
                  _result.add(new AccountPushEntity(_tmpId, _tmpAccountName, _tmpPushUri, _tmpActivation, _tmpCredentialId, _tmpEmail, _tmpDeviceInformationId, _tmpDeviceToken, _tmpPublicKey, _tmpRpId, _tmpSignCount, _tmpUnEnrollUrl, _tmpUpdateDeviceUrl, _tmpUsername, _tmpKeyAlias, _tmpSortOrder));
               }
            } finally {
               _cursor.close();
            }
            return _result;
         }

         @Override
         protected void finalize() {
            _statement.release();
         }
      });
   }

   /**
    * Blocking list insert through the push ABORT adapter; one clashing id rolls back the whole
    * list.
    */
   @Override
   public void insertPushAccounts(List accounts) {
      this.__db.assertNotSuspendingTransaction();
      this.__db.beginTransaction();
      try {
         this.__insertionAdapterOfAccountPushEntity.insert(accounts);
         this.__db.setTransactionSuccessful();
      } finally {
         this.__db.endTransaction();
      }
   }

   // Highest sort order over push and TOTP accounts.
   @Override
   public int getMaxSortOrder() {
      int _result = 0;
      // The inner query takes each table's maximum and UNION combines the two values; the outer
      // MAX picks the larger. Example: push max 4 and TOTP max 7 give 7; an empty table
      // contributes NULL, which MAX skips, so push max 4 with no TOTP rows gives 4.
      RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT MAX(sortOrder) FROM (SELECT MAX(ap.sortOrder) as sortOrder from AccountPushEntity ap UNION SELECT MAX(at.sortOrder) from AccountTotpEntity at) T", 0);
      this.__db.assertNotSuspendingTransaction();
      Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
      try {
         // The value comes from column 0 of the first row; _result, 0, is returned only when the
         // cursor has no row at all.
         return _cursor.moveToFirst() ? _cursor.getInt(0) : _result;
      } finally {
         _cursor.close();
         _statement.release();
      }
   }

   /**
    * Suspend update of a push account list through the UPDATE OR REPLACE adapter in one
    * transaction; ids that are not stored change nothing.
    */
   @Override
   public Object updatePushAccounts(List accounts, Continuation continuation) {
      return CoroutinesRoom.execute(this.__db, true, new Callable() {
         @Override
         public Unit call() {
            __db.beginTransaction();
            try {
               __updateAdapterOfAccountPushEntity.handleMultiple(accounts);
               __db.setTransactionSuccessful();
               return Unit.INSTANCE;
            } finally {
               __db.endTransaction();
            }
         }
      }, continuation);
   }

   /**
    * Lookup by id with COLLATE NOCASE, which folds only ASCII letters: id abc finds a row stored
    * as ABC, while letters outside ASCII must match exactly.
    */
   @Override
   public AccountTotpEntity getTotpAccountByIdIgnoreCase(String id) {
      RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM AccountTotpEntity WHERE id = ? COLLATE NOCASE LIMIT 1", 1);
      if (id == null) {
         _statement.bindNull(1);
      } else {
         _statement.bindString(1, id);
      }
      this.__db.assertNotSuspendingTransaction();
      AccountTotpEntity _result = null;
      Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
      try {
         int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
         int _cursorIndexOfIssuer = CursorUtil.getColumnIndexOrThrow(_cursor, "issuer");
         int _cursorIndexOfUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "username");
         int _cursorIndexOfTotpUri = CursorUtil.getColumnIndexOrThrow(_cursor, "totpUri");
         int _cursorIndexOfSecret = CursorUtil.getColumnIndexOrThrow(_cursor, "secret");
         int _cursorIndexOfAlgorithm = CursorUtil.getColumnIndexOrThrow(_cursor, "algorithm");
         int _cursorIndexOfDigits = CursorUtil.getColumnIndexOrThrow(_cursor, "digits");
         int _cursorIndexOfPeriod = CursorUtil.getColumnIndexOrThrow(_cursor, "period");
         int _cursorIndexOfCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "created");
         int _cursorIndexOfSortOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "sortOrder");
         int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "displayName");
         if (_cursor.moveToFirst()) {
            String _tmpId = _cursor.isNull(_cursorIndexOfId) ? null : _cursor.getString(_cursorIndexOfId);
            String _tmpIssuer = _cursor.isNull(_cursorIndexOfIssuer) ? null : _cursor.getString(_cursorIndexOfIssuer);
            String _tmpUsername = _cursor.isNull(_cursorIndexOfUsername) ? null : _cursor.getString(_cursorIndexOfUsername);
            String _tmpTotpUri = _cursor.isNull(_cursorIndexOfTotpUri) ? null : _cursor.getString(_cursorIndexOfTotpUri);
            String _tmpSecret = _cursor.isNull(_cursorIndexOfSecret) ? null : _cursor.getString(_cursorIndexOfSecret);
            String _tmpAlgorithm = _cursor.isNull(_cursorIndexOfAlgorithm) ? null : _cursor.getString(_cursorIndexOfAlgorithm);
            TotpDigits _tmpDigits = stringToDigits(_cursor.getString(_cursorIndexOfDigits));
            long _tmpPeriod = _cursor.getLong(_cursorIndexOfPeriod);
            long _tmpCreated = _cursor.getLong(_cursorIndexOfCreated);
            int _tmpSortOrder = _cursor.getInt(_cursorIndexOfSortOrder);
            String _tmpDisplayName = _cursor.isNull(_cursorIndexOfDisplayName) ? null : _cursor.getString(_cursorIndexOfDisplayName);
            _result = new AccountTotpEntity(_tmpId, _tmpIssuer, _tmpUsername, _tmpTotpUri, _tmpSecret, _tmpAlgorithm, _tmpDigits, _tmpPeriod, _tmpCreated, _tmpSortOrder, _tmpDisplayName);
         }
      } finally {
         _cursor.close();
         _statement.release();
      }
      return _result;
   }

   /**
    * Suspend single insert through the REPLACE adapter, so saving an account whose id exists
    * overwrites the stored row.
    */
   @Override
   public Object insertPushAccount(AccountPushEntity account, Continuation continuation) {
      return CoroutinesRoom.execute(this.__db, true, new Callable() {
         @Override
         public Unit call() {
            __db.beginTransaction();
            try {
               __insertAdapterOfAccountPushEntity.insert(account);
               __db.setTransactionSuccessful();
               return Unit.INSTANCE;
            } finally {
               __db.endTransaction();
            }
         }
      }, continuation);
   }

   /**
    * Blocking list insert through the configuration adapter: entries with id 0 each get a new key,
    * and any other id replaces the row holding it.
    */
   @Override
   public void insertConfigurations(List configurations) {
      this.__db.assertNotSuspendingTransaction();
      this.__db.beginTransaction();
      try {
         this.__insertionAdapterOfConfigurationEntity.insert(configurations);
         this.__db.setTransactionSuccessful();
      } finally {
         this.__db.endTransaction();
      }
   }
}
