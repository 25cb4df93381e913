/*
 * Declares the Room database and one lazily built instance. The first read of appDb opens
 * xnovel.db with the app context, and every DAO is reached through that instance.
 */
package io.legado.app.data

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import io.legado.app.data.dao.BookChapterDao
import io.legado.app.data.dao.BookDao
import io.legado.app.data.entities.Book
import io.legado.app.data.entities.BookChapter
import io.legado.app.xnovel.work.dbtables.TBGroup
import io.legado.app.xnovel.work.dbtables.TBGroupDao
import io.legado.app.xnovel.work.dbtables.TBHistory
import io.legado.app.xnovel.work.dbtables.TBHistoryDao
import io.legado.app.xnovel.work.dbtables.TBNovelBook
import io.legado.app.xnovel.work.dbtables.TBNovelBookDao
import splitties.init.appCtx

/** The app's one Room database: the reader's books and chapters and the shelf tables. */
@Database(
    entities = [Book::class, BookChapter::class, TBNovelBook::class, TBGroup::class, TBHistory::class],
    version = 1,
    exportSchema = false
)
abstract class AppDatabase : RoomDatabase() {
    /**
     * Room supplies the implementations behind these DAO properties.
     */
    abstract val bookDao: BookDao
    abstract val bookChapterDao: BookChapterDao
    abstract val tbNovelBookDao: TBNovelBookDao
    abstract val tbGroupDao: TBGroupDao
    abstract val tbHistoryDao: TBHistoryDao
}

/**
 * Built on first access. allowMainThreadQueries lets DAO calls run on the UI thread without Room's
 * main-thread check throwing.
 */
val appDb: AppDatabase by lazy {
    Room.databaseBuilder(appCtx, AppDatabase::class.java, "xnovel.db")
        .allowMainThreadQueries()
        .build()
}
