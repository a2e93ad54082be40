package dao

import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteDatabase
import com.bratenor.hessian.THesResult
import com.google.gson.Gson
import java.lang.reflect.Field
import welbefen.database.entity.behavior.BehaviorBaseEntity
import welbefen.database.enums.BehaviorProcessedStatus

/**
 * One behaviour table of the SDK's Room database (its schema is the one Database_Impl creates): each
 * column holds the entity field of the same name. Numbers, text and booleans are stored as they
 * are, enums by name, any other value (addresses, cell data, locations, maps) as JSON. keyColumn is
 * the column by which the behaviour storage finds a row again (the local creation or event time).
 */
class EntityTableDao<T : BehaviorBaseEntity>(
    private val database: RoomDatabase,
    private val table: String,
    private val type: Class<T>,
    private val keyColumn: String
) : BaseDao<T> {
    private val gson = Gson()

    private val db: SupportSQLiteDatabase
        get() = database.openHelper.writableDatabase

    /** The table's columns, each with the entity field it holds (columns without one are left out). */
    private val fields: Map<String, Field> by lazy {
        val map = LinkedHashMap<String, Field>()
        db.query("PRAGMA table_info(`$table`)").use { c ->
            val nameIndex = c.getColumnIndexOrThrow("name")
            while (c.moveToNext()) {
                val column = c.getString(nameIndex)
                findField(column)?.let { map[column] = it }
            }
        }
        map
    }

    private fun findField(name: String): Field? {
        var c: Class<*>? = type
        while (c != null && c != Any::class.java) {
            try {
                return c.getDeclaredField(name).apply { isAccessible = true }
            } catch (e: NoSuchFieldException) {
                c = c.superclass
            }
        }
        return null
    }

    /** Opens the database and reads the table's columns, so that the first write does not pay for it. */
    fun prepare() {
        fields.size
    }

    private fun toValues(entity: T, withId: Boolean): ContentValues {
        val values = ContentValues()
        for ((column, field) in fields) {
            if (column == "id" && !withId) continue
            when (val value = field.get(entity)) {
                null -> values.putNull(column)
                is Long -> values.put(column, value)
                is Int -> values.put(column, value)
                is Short -> values.put(column, value)
                is Byte -> values.put(column, value)
                is Boolean -> values.put(column, if (value) 1 else 0)
                is Double -> values.put(column, value)
                is Float -> values.put(column, value)
                is String -> values.put(column, value)
                is Enum<*> -> values.put(column, value.name)
                else -> values.put(column, gson.toJson(value, field.genericType))
            }
        }
        return values
    }

    private fun fromCursor(c: Cursor): T {
        val entity = type.getDeclaredConstructor().newInstance()
        for (i in 0 until c.columnCount) {
            val field = fields[c.getColumnName(i)] ?: continue
            if (c.isNull(i)) {
                if (!field.type.isPrimitive) field.set(entity, null)
                continue
            }
            field.set(entity, readValue(c, i, field))
        }
        return entity
    }

    private fun readValue(c: Cursor, i: Int, field: Field): Any? {
        val t = field.type
        return when {
            t == java.lang.Long.TYPE || t == java.lang.Long::class.java -> c.getLong(i)
            t == java.lang.Integer.TYPE || t == java.lang.Integer::class.java -> c.getInt(i)
            t == java.lang.Short.TYPE || t == java.lang.Short::class.java -> c.getShort(i)
            t == java.lang.Byte.TYPE || t == java.lang.Byte::class.java -> c.getInt(i).toByte()
            t == java.lang.Boolean.TYPE || t == java.lang.Boolean::class.java -> c.getInt(i) != 0
            t == java.lang.Double.TYPE || t == java.lang.Double::class.java -> c.getDouble(i)
            t == java.lang.Float.TYPE || t == java.lang.Float::class.java -> c.getFloat(i)
            t == String::class.java -> c.getString(i)
            t.isEnum -> c.getString(i).let { name -> t.enumConstants.firstOrNull { (it as Enum<*>).name == name } }
            else -> gson.fromJson<Any>(c.getString(i), field.genericType)
        }
    }

    private fun query(sql: String, vararg args: Any): List<T> {
        val list = ArrayList<T>()
        db.query(sql, args).use { c ->
            while (c.moveToNext()) list.add(fromCursor(c))
        }
        return list
    }

    override fun insert(entity: T): Long {
        val id = db.insert("`$table`", SQLiteDatabase.CONFLICT_REPLACE, toValues(entity, entity.id != 0L))
        fields["id"]?.set(entity, id)
        return id
    }

    override fun update(entity: T) {
        db.update("`$table`", SQLiteDatabase.CONFLICT_REPLACE, toValues(entity, false), "id = ?", arrayOf<Any>(entity.id))
    }

    override fun delete(entity: T) {
        db.delete("`$table`", "id = ?", arrayOf<Any>(entity.id))
    }

    override fun getAll(): List<T> = query("SELECT * FROM `$table` ORDER BY id")

    override fun count(): Int = db.query("SELECT COUNT(*) FROM `$table`").use { if (it.moveToFirst()) it.getInt(0) else 0 }

    override fun getLast(): T? = query("SELECT * FROM `$table` ORDER BY id DESC LIMIT 1").firstOrNull()

    fun getById(id: Long): T? = query("SELECT * FROM `$table` WHERE id = ?", id).firstOrNull()

    /** Sets the processing status of the rows with this key, with the time and the failure text. */
    fun updateStatus(key: Long, status: BehaviorProcessedStatus, processedTime: Long, message: String) {
        val values = ContentValues()
        values.put("processed", status.name)
        values.put("lastAction", processedTime)
        values.put("exceptionMessage", message)
        db.update("`$table`", SQLiteDatabase.CONFLICT_REPLACE, values, "`$keyColumn` = ?", arrayOf<Any>(key))
    }

    /** Records the outcome of the Hessian upload of the rows with this key. */
    fun setHessianResult(key: Long, result: THesResult, cause: String) {
        val values = ContentValues()
        values.put("hessianResult", result.name)
        values.put("sent", if (result == THesResult.WF_HES_OK) 1 else 0)
        values.put("exceptionMessage", cause)
        db.update("`$table`", SQLiteDatabase.CONFLICT_REPLACE, values, "`$keyColumn` = ?", arrayOf<Any>(key))
    }
}
