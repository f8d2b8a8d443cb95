/*
 * Measures and clears the app's internal cache directory and its external one when that exists;
 * both methods go through cacheDirs, so the size reported covers exactly the directories that
 * clearAllCache empties.
 */
package com.belrotix.belrotix.utils

import android.content.Context
import android.text.format.Formatter
import java.io.File

/**
 * 缓存大小与清理：应用的内部和外部缓存目录
 */
object CleanDataUtils {

    fun getTotalCacheSize(context: Context): String =
        Formatter.formatFileSize(context, cacheDirs(context).sumOf { size(it) })

    fun clearAllCache(context: Context) {
        // Deletes each directory's children but keeps the directory itself; listFiles gives null
        // for an unreadable directory, which is then skipped.
        cacheDirs(context).forEach { dir -> dir.listFiles()?.forEach { it.deleteRecursively() } }
    }

    private fun cacheDirs(context: Context) = listOfNotNull(context.cacheDir, context.externalCacheDir)

    private fun size(file: File): Long = file.walkBottomUp().filter { it.isFile }.sumOf { it.length() }
}
