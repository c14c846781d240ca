/*
 * Keeps one lazily built Room database named "app_database" in a static field. getInstance builds
 * it on the first call, and destroyInstance closes it so that the next getInstance builds a fresh
 * one. Both methods are synchronized on the class, so two threads cannot build two instances.
 */
package com.zalvitor.taxidriver.orderapp.model.db;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import app.card.CardDao;
import app.card.TblCardDao;

/**
 * The app's Room database: the cards table and the legacy tbl_card table. One instance is shared
 * until destroyInstance closes it. Callers read it on the main thread.
 */
public abstract class AppDatabase extends RoomDatabase {

    private static AppDatabase instance;

    public static synchronized AppDatabase getInstance(Context context) {
        if (instance == null) {
            // The application context keeps a passed Activity from being held by the static field;
            // allowMainThreadQueries stops Room from throwing on main-thread queries.
            instance = Room.databaseBuilder(context.getApplicationContext(), AppDatabase.class, "app_database")
                    .allowMainThreadQueries()
                    .build();
        }
        return instance;
    }

    public static synchronized void destroyInstance() {
        if (instance != null) {
            instance.close();
        }
        instance = null;
    }

    public abstract CardDao cardDao();

    public abstract TblCardDao tblCardDao();
}
