package welbefen.database;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

/**
 * Automatic schema step of Database from version 3 to 4, listed in
 * Database_Impl.getAutoMigrations. It does not change the tables that Database_Impl creates.
 */
public final class AutoMigrationB extends Migration {

  public AutoMigrationB() {
    super(3, 4);
  }

  @Override
  public void migrate(SupportSQLiteDatabase database) {
  }
}
