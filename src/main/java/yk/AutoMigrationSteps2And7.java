package yk;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

/**
 * Two automatic schema steps of welbefen.database.Database in one class: built with 1 it is the
 * step from version 2, otherwise the step from version 7 (Database_Impl.getAutoMigrations lists
 * both). Neither step changes the tables that Database_Impl creates.
 */
public final class AutoMigrationSteps2And7 extends Migration {

  public AutoMigrationSteps2And7(int step) {
    super(step == 1 ? 2 : 7, step == 1 ? 2 + 1 : 7 + 1);
  }

  @Override
  public void migrate(SupportSQLiteDatabase database) {
  }
}
