package welbefen.database;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

/**
 * Automatic schema step of Database from version 10 to 11, listed in
 * Database_Impl.getAutoMigrations. It does not change the tables that Database_Impl creates.
 */
public final class AutoMigrationA extends Migration {

  public AutoMigrationA() {
    super(10, 11);
  }

  @Override
  public void migrate(SupportSQLiteDatabase database) {
  }
}
