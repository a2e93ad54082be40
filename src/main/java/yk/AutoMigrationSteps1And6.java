package yk;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

/**
 * Two automatic schema steps of welbefen.database.Database in one class: built with 1 it is the
 * step from version 1, otherwise the step from version 6 (Database_Impl.getAutoMigrations lists
 * both). Neither step changes the tables that Database_Impl creates.
 */
public final class AutoMigrationSteps1And6 extends Migration {

  public AutoMigrationSteps1And6(int step) {
    super(step == 1 ? 1 : 6, step == 1 ? 1 + 1 : 6 + 1);
  }

  @Override
  public void migrate(SupportSQLiteDatabase database) {
  }
}
