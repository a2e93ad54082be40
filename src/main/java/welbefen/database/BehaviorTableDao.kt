package welbefen.database

import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import androidx.room.RoomDatabase
import com.google.gson.Gson
import dao.BaseDao
import java.lang.reflect.Field
import java.lang.reflect.Modifier
import welbefen.database.entity.behavior.BehaviorBaseEntity
import welbefen.database.enums.BehaviorProcessedStatus

/**
 * The DAO of one behaviour table of [Database] (a measurement, event or tag-report table). Each
 * column holds the entity property of the same name: numbers and text as they are, a Boolean as
 * 1/0, an enum by its name, any other value as its Gson JSON. [keyColumn] is the local creation
 * time by which the behaviour storage finds a row again (the id for tables that have none).
 */
class BehaviorTableDao(
    private val db: RoomDatabase,
    private val table: String,
    private val keyColumn: String,
    private val entityClassName: String
) : BaseDao<BehaviorBaseEntity> {

    private val gson = Gson()
    private var columns: List<String>? = null
    private val fields = HashMap<String, Field?>()

    private val entityClass: Class<*> by lazy { Class.forName(entityClassName) }

    private fun columns(): List<String> {
        columns?.let { return it }
        val names = ArrayList<String>()
        db.query("PRAGMA table_info(`$table`)", null).use { c ->
            val nameIndex = c.getColumnIndexOrThrow("name")
            while (c.moveToNext()) names.add(c.getString(nameIndex))
        }
        columns = names
        return names
    }

    private fun field(type: Class<*>, name: String): Field? = fields.getOrPut(type.name + "." + name) {
        var k: Class<*>? = type
        var found: Field? = null
        while (k != null && found == null) {
            found = k.declaredFields.firstOrNull { it.name == name && !Modifier.isStatic(it.modifiers) }
            k = k.superclass
        }
        found?.apply { isAccessible = true }
    }

    /** The row's values by quoted column name (a measurement's `group` is an SQL keyword). */
    private fun values(entity: BehaviorBaseEntity): ContentValues {
        val values = ContentValues()
        for (column in columns()) {
            if (column == "id") continue
            val f = field(entity.javaClass, column) ?: continue
            val key = "`$column`"
            when (val v = f.get(entity)) {
                null -> values.putNull(key)
                is String -> values.put(key, v)
                is Boolean -> values.put(key, if (v) 1 else 0)
                is Float -> values.put(key, v)
                is Double -> values.put(key, v)
                is Number -> values.put(key, v.toLong())
                is Enum<*> -> values.put(key, v.name)
                else -> values.put(key, gson.toJson(v))
            }
        }
        return values
    }

    @Suppress("UNCHECKED_CAST")
    private fun read(c: Cursor): BehaviorBaseEntity {
        val entity = entityClass.getDeclaredConstructor().newInstance() as BehaviorBaseEntity
        for (i in 0 until c.columnCount) {
            val f = field(entity.javaClass, c.getColumnName(i)) ?: continue
            if (c.isNull(i)) {
                if (!f.type.isPrimitive) f.set(entity, null)
                continue
            }
            val t = f.type
            val v: Any? = when {
                t == String::class.java -> c.getString(i)
                t == java.lang.Long.TYPE || t == java.lang.Long::class.java -> c.getLong(i)
                t == Integer.TYPE || t == Integer::class.java -> c.getInt(i)
                t == java.lang.Short.TYPE || t == java.lang.Short::class.java -> c.getShort(i)
                t == java.lang.Byte.TYPE || t == java.lang.Byte::class.java -> c.getInt(i).toByte()
                t == java.lang.Boolean.TYPE || t == java.lang.Boolean::class.java -> c.getInt(i) != 0
                t == java.lang.Float.TYPE || t == java.lang.Float::class.java -> c.getFloat(i)
                t == java.lang.Double.TYPE || t == java.lang.Double::class.java -> c.getDouble(i)
                t.isEnum -> java.lang.Enum.valueOf(t as Class<out Enum<*>>, c.getString(i))
                else -> gson.fromJson<Any>(c.getString(i), f.genericType)
            }
            f.set(entity, v)
        }
        return entity
    }

    private fun query(where: String, args: Array<Any?>, suffix: String = ""): List<BehaviorBaseEntity> {
        val result = ArrayList<BehaviorBaseEntity>()
        db.query("SELECT * FROM `$table`$where ORDER BY `id`$suffix", args).use { c ->
            while (c.moveToNext()) result.add(read(c))
        }
        return result
    }

    private fun writable() = db.openHelper.writableDatabase

    fun count(): Int = db.query("SELECT COUNT(*) FROM `$table`", null).use { c ->
        if (c.moveToFirst()) c.getInt(0) else 0
    }

    fun getAll(): List<BehaviorBaseEntity> = query("", emptyArray())

    /** The newest row (highest id), or null. */
    fun getLast(): BehaviorBaseEntity? =
        query("", emptyArray(), " DESC LIMIT 1").firstOrNull()

    fun getById(id: Long): BehaviorBaseEntity? = query(" WHERE `id` = ?", arrayOf(id)).firstOrNull()

    /** The rows created at this local time (the key column). */
    fun getByKey(key: Long): List<BehaviorBaseEntity> = query(" WHERE `$keyColumn` = ?", arrayOf(key))

    override fun insert(entity: BehaviorBaseEntity): Long {
        val values = values(entity)
        if (entity.id != 0L) values.put("id", entity.id)
        val id = writable().insert(table, SQLiteDatabase.CONFLICT_REPLACE, values)
        field(entity.javaClass, "id")?.takeIf { it.type == java.lang.Long.TYPE }?.setLong(entity, id)
        return id
    }

    override fun update(entity: BehaviorBaseEntity) {
        writable().update(table, SQLiteDatabase.CONFLICT_REPLACE, values(entity), "`id` = ?", arrayOf(entity.id))
    }

    override fun delete(entity: BehaviorBaseEntity) {
        writable().delete(table, "`id` = ?", arrayOf(entity.id))
    }

    /** Sets the processing status, the time of that action and its message on the rows of this key. */
    fun updateStatus(key: Long, status: BehaviorProcessedStatus, processedTime: Long, message: String) {
        val values = ContentValues()
        values.put("processed", status.name)
        values.put("lastAction", processedTime)
        values.put("exceptionMessage", message)
        writable().update(table, SQLiteDatabase.CONFLICT_NONE, values, "`$keyColumn` = ?", arrayOf(key))
    }

    /** Sets the server's answer to the rows of this key. */
    fun updateHessianResult(key: Long, result: com.bratenor.hessian.THesResult, message: String) {
        val values = ContentValues()
        values.put("hessianResult", result.name)
        values.put("exceptionMessage", message)
        writable().update(table, SQLiteDatabase.CONFLICT_NONE, values, "`$keyColumn` = ?", arrayOf(key))
    }
}
