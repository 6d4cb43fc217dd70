package dbmigration;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import dbschema.SchemaDelegate;

/**
 * One of QualeBexDB's automatic migrations (1 to 2, 2 to 3, 3 to 4; index numbers them). Room derives
 * their steps from the exported schemas of the old versions, which are not in the tree. Every table
 * holds server data the app fetches again, so a step rebuilds the tables of the current schema.
 */
public final class VersionMigration extends Migration {

    public VersionMigration(int startVersion, int endVersion, int index) {
        super(startVersion, endVersion);
    }

    @Override
    public void migrate(SupportSQLiteDatabase db) {
        SchemaDelegate.drop(db);
        SchemaDelegate.create(db);
    }
}
