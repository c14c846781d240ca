/*
 * Supplies the concrete open helper, invalidation tracker and DAOs for AppDatabase.
 * createOpenHelper wires a RoomOpenHelper whose delegate creates or drops both tables, onOpen
 * hands the opened database to Room and starts change tracking, and each DAO getter builds its DAO
 * once and then reuses it.
 */
package com.zalvitor.taxidriver.orderapp.model.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.card.CardDao;
import app.card.CardDaoImpl;
import app.card.TblCardDao;
import app.card.TblCardDaoImpl;

/**
 * Written by hand in place of the class Room's annotation processor generates: Room.databaseBuilder
 * finds it by name. It holds the schema of Card (cards) and TblCard (tbl_card), version 1.
 */
public final class AppDatabase_Impl extends AppDatabase {

    private CardDao cardDao;

    private TblCardDao tblCardDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // The string passed after the delegate is the identity Room records in the database and
        // checks on later opens, next to delegate version 1.
        RoomOpenHelper callback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            @Override
            protected void createAllTables(SupportSQLiteDatabase db) {
                // IF NOT EXISTS keeps creation from failing when a table is already there. The
                // tables differ: cards has a NOT NULL _id plus type and cardType columns, while
                // tbl_card has only token, mask and expDate.
                db.execSQL("CREATE TABLE IF NOT EXISTS `cards` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `token` TEXT, `mask` TEXT, `exp` TEXT, `type` TEXT, `cardType` TEXT)");
                db.execSQL("CREATE TABLE IF NOT EXISTS `tbl_card` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT, `token` TEXT, `mask` TEXT, `expDate` TEXT)");
            }

            @Override
            protected void dropAllTables(SupportSQLiteDatabase db) {
                db.execSQL("DROP TABLE IF EXISTS `cards`");
                db.execSQL("DROP TABLE IF EXISTS `tbl_card`");
            }

            @Override
            protected void onCreate(SupportSQLiteDatabase db) {
            }

            @Override
            protected void onOpen(SupportSQLiteDatabase db) {
                // Stores the opened handle for RoomDatabase and then starts the invalidation
                // tracker on it, so observers hear about writes to the tables listed in
                // createInvalidationTracker.
                mDatabase = db;
                internalInitInvalidationTracker(db);
            }
        }, "cards1-tbl_card1");
        return configuration.sqliteOpenHelperFactory.create(SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name)
                .callback(callback)
                .build());
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // These names must match the tables created above; a table left out of this list would
        // never notify observers.
        return new InvalidationTracker(this, "cards", "tbl_card");
    }

    @Override
    public void clearAllTables() {
        // Both deletes run in one transaction, so an exception in either one rolls back both and
        // leaves neither table emptied.
        runInTransaction(() -> {
            getOpenHelper().getWritableDatabase().execSQL("DELETE FROM `cards`");
            getOpenHelper().getWritableDatabase().execSQL("DELETE FROM `tbl_card`");
        });
    }

    @Override
    public synchronized CardDao cardDao() {
        if (cardDao == null) {
            cardDao = new CardDaoImpl(this);
        }
        return cardDao;
    }

    @Override
    public synchronized TblCardDao tblCardDao() {
        if (tblCardDao == null) {
            tblCardDao = new TblCardDaoImpl(this);
        }
        return tblCardDao;
    }
}
