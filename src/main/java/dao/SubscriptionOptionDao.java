/*
 * Writes subscription options through the adapters set in its public fields and reads them back
 * with a raw query. All three fields must be assigned before any method runs. Each write runs in
 * one transaction, so if one row fails, the whole list is rolled back.
 */
package dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.EntityUpsertionAdapter;
import androidx.room.RoomDatabase;

import it.qualebex.core.database.model.PopulatedSubscriptionOptions;
import it.qualebex.core.database.model.SubscriptionOptionsEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * DAO of QualeBexDB's subscription_options table, put together by QualeBexDB_Impl.
 */
public final class SubscriptionOptionDao {
    public RoomDatabase database;
    public EntityInsertionAdapter<Object> insertAdapter;
    public EntityUpsertionAdapter<Object> upsertAdapter;

    /** Stores the options, replacing those with the same name. */
    public void insertAll(List<SubscriptionOptionsEntity> options) {
        database.runInTransaction(() -> insertAdapter.insert(options));
    }

    /** Inserts the new options and updates the stored ones. */
    public void upsertAll(List<SubscriptionOptionsEntity> options) {
        database.runInTransaction(() -> upsertAdapter.upsert(options));
    }

    /** Every stored option, in table order. */
    public List<PopulatedSubscriptionOptions> getSubscriptionOptions() {
        List<PopulatedSubscriptionOptions> options = new ArrayList<>();
        // Try-with-resources closes the cursor even when a lookup throws. getColumnIndexOrThrow
        // throws if the table lacks a named column. Any nonzero integer in disabled or default
        // reads as true.
        try (Cursor cursor = database.query("SELECT * FROM `subscription_options`", null)) {
            while (cursor.moveToNext()) {
                options.add(new PopulatedSubscriptionOptions(new SubscriptionOptionsEntity(
                        cursor.getString(cursor.getColumnIndexOrThrow("name")),
                        cursor.getString(cursor.getColumnIndexOrThrow("title")),
                        cursor.getString(cursor.getColumnIndexOrThrow("label")),
                        cursor.getInt(cursor.getColumnIndexOrThrow("disabled")) != 0,
                        cursor.getInt(cursor.getColumnIndexOrThrow("default")) != 0)));
            }
        }
        // An empty table gives an empty list, not null.
        return options;
    }
}
