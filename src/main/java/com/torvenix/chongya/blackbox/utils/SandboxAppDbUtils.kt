/*
 * Keeps one SQLite row per package in a database opened on first use, reads rows back as
 * SandboxAppEntity objects and turns them into grid tiles with getEntity. Direct writes replace a
 * whole row by package name or patch only the open time. Saves and deletes that start from a tile
 * or a package name are handed to SandboxAppStateNotifyTask and SandboxAppDelTask, which run on
 * the caller's thread.
 */
package com.torvenix.chongya.blackbox.utils

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import app.common.utils.ContextAttacher
import com.bamenshenqi.greendaolib.bean.AppDownloadInfoEntity
import com.bamenshenqi.greendaolib.bean.SandboxAppEntity
import com.torvenix.chongya.blackbox.view.SandboxAppDelTask
import com.torvenix.chongya.blackbox.view.SandboxAppStateNotifyTask
import com.zhangkong.virtualbox_core.bean.PackageAppData

/**
 * The sandbox apps table (SQLite, one row per package): what the space grids keep of an app the
 * engine does not know (its name and icon from the store, install and open times).
 */
object SandboxAppDbUtils {
    private const val TABLE = "sandbox_app"

    /**
     * Schema version 1; package_name is the primary key, which turns the conflict-replace insert
     * into an upsert, and the boolean fields are stored as INTEGER 0 or 1.
     */
    private class Helper(context: Context) : SQLiteOpenHelper(context, "sandbox_apps.db", null, 1) {
        override fun onCreate(db: SQLiteDatabase) {
            db.execSQL(
                "CREATE TABLE $TABLE (package_name TEXT PRIMARY KEY, type INTEGER, name TEXT, is_remote INTEGER," +
                    " install_time INTEGER, open_game_time INTEGER, add_top_time INTEGER, can_accelerate INTEGER," +
                    " is_top INTEGER, app_id INTEGER, icon_http TEXT, second_play INTEGER, net_work INTEGER, no_ads INTEGER)"
            )
        }

        override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}
    }

    /**
     * Created on first access, so ContextAttacher must already hold a context by then.
     */
    private val helper by lazy { Helper(ContextAttacher.getContext()) }

    /**
     * Reads every row, unfiltered and unsorted, and an empty table gives an empty list. read never
     * returns null, so the sequence ends only when moveToNext is false, and use closes the cursor
     * even if reading throws.
     */
    fun getSandboxList(): List<SandboxAppEntity> =
        helper.readableDatabase.query(TABLE, null, null, null, null, null, null).use { cursor ->
            generateSequence { if (cursor.moveToNext()) read(cursor) else null }.toList()
        }

    /** The grid tile of a saved row. */
    fun getEntity(entity: SandboxAppEntity): PackageAppData = PackageAppData(entity.packageName).apply {
        // Copies every saved field except secondPlay and netWork.
        type = entity.type
        name = entity.name
        isRemoteApk = entity.isRemotApk
        installTime = entity.installTime
        openGameTime = entity.openGameTime
        addTopTime = entity.addTopTime
        canAccelerate = entity.canAccelerate
        isTop = entity.isTop
        appId = entity.appId
        iconHttp = entity.iconHttp
        noAds = entity.noAds
    }

    fun insertOrUpdate(entity: SandboxAppEntity) {
        val values = ContentValues().apply {
            put("package_name", entity.packageName)
            put("type", entity.type)
            put("name", entity.name)
            put("is_remote", entity.isRemotApk)
            put("install_time", entity.installTime)
            put("open_game_time", entity.openGameTime)
            put("add_top_time", entity.addTopTime)
            put("can_accelerate", entity.canAccelerate)
            put("is_top", entity.isTop)
            put("app_id", entity.appId)
            put("icon_http", entity.iconHttp)
            put("second_play", entity.secondPlay)
            put("net_work", entity.netWork)
            put("no_ads", entity.noAds)
        }
        // CONFLICT_REPLACE removes any row with the same package_name before inserting, so every
        // column is overwritten, not merged.
        helper.writableDatabase.insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE)
    }

    /** Saves the app's tile as a row. */
    fun insertOrUpdate(appData: PackageAppData?) {
        // A null tile passes a null package name and null data on to the task.
        saveAppEntity(appData?.packageName, appData, null)
    }

    /** Saves the app's row; with its download record, the store's name, icon and id come from that. */
    fun saveAppEntity(packageName: String?, appData: PackageAppData?, appInfo: AppDownloadInfoEntity?) {
        SandboxAppStateNotifyTask(appInfo, appData, packageName).run()
    }

    fun updateOpenGameTime(packageName: String, time: Long) {
        val values = ContentValues().apply { put("open_game_time", time) }
        // Changes only open_game_time; if no row has this package, nothing changes and no row is
        // created.
        helper.writableDatabase.update(TABLE, values, "package_name = ?", arrayOf(packageName))
    }

    fun delect(packageName: String) {
        helper.writableDatabase.delete(TABLE, "package_name = ?", arrayOf(packageName))
    }

    fun deleteAppEntity(packageName: String) {
        SandboxAppDelTask(packageName).run()
    }

    fun deleteSandboxEntity(entity: SandboxAppEntity) {
        // A null package name skips the delete.
        entity.packageName?.let { delect(it) }
    }

    /** Deletes the rows of apps removed from the initial sandbox; a clone space's removal keeps them. */
    fun deleteListAppEntity(packageNames: List<String>, userId: Int) {
        if (userId != 0) return
        // Each name is deleted by its own statement, with no transaction around them.
        packageNames.forEach { delect(it) }
    }

    /**
     * Columns are looked up by name, so a missing column throws; an INTEGER flag reads as true for
     * any non-zero value.
     */
    private fun read(cursor: Cursor) = SandboxAppEntity().apply {
        packageName = cursor.getString(cursor.getColumnIndexOrThrow("package_name"))
        type = cursor.getInt(cursor.getColumnIndexOrThrow("type"))
        name = cursor.getString(cursor.getColumnIndexOrThrow("name"))
        isRemotApk = cursor.getInt(cursor.getColumnIndexOrThrow("is_remote")) != 0
        installTime = cursor.getLong(cursor.getColumnIndexOrThrow("install_time"))
        openGameTime = cursor.getLong(cursor.getColumnIndexOrThrow("open_game_time"))
        addTopTime = cursor.getLong(cursor.getColumnIndexOrThrow("add_top_time"))
        canAccelerate = cursor.getInt(cursor.getColumnIndexOrThrow("can_accelerate")) != 0
        isTop = cursor.getInt(cursor.getColumnIndexOrThrow("is_top")) != 0
        appId = cursor.getLong(cursor.getColumnIndexOrThrow("app_id"))
        iconHttp = cursor.getString(cursor.getColumnIndexOrThrow("icon_http"))
        secondPlay = cursor.getInt(cursor.getColumnIndexOrThrow("second_play")) != 0
        netWork = cursor.getInt(cursor.getColumnIndexOrThrow("net_work")) != 0
        noAds = cursor.getInt(cursor.getColumnIndexOrThrow("no_ads")) != 0
    }
}
