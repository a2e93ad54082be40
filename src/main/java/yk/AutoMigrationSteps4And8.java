package yk;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

/**
 * Two automatic schema steps of welbefen.database.Database in one class: built with 1 it is the
 * step from version 4, otherwise the step from version 8 (Database_Impl.getAutoMigrations lists
 * both). Neither step changes the tables that Database_Impl creates.
 */
public final class AutoMigrationSteps4And8 extends Migration {

  public AutoMigrationSteps4And8(int step) {
    super(step == 1 ? 4 : 8, step == 1 ? 4 + 1 : 8 + 1);
  }

  @Override
  public void migrate(SupportSQLiteDatabase database) {
  }
}
