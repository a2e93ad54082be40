package yk;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

/**
 * Two automatic schema steps of welbefen.database.Database in one class: built with 0 it is the
 * step from version 5, otherwise the step from version 9 (Database_Impl.getAutoMigrations lists
 * both). Neither step changes the tables that Database_Impl creates.
 */
public final class AutoMigrationSteps5And9 extends Migration {

  public AutoMigrationSteps5And9(int step) {
    super(step == 0 ? 5 : 9, step == 0 ? 5 + 1 : 9 + 1);
  }

  @Override
  public void migrate(SupportSQLiteDatabase database) {
  }
}
