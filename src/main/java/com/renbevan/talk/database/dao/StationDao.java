/*
 * Keeps a local SQLite copy of the station list through OrmLite. On the first open of station.db,
 * onCreate builds the table and loads every row of the bundled CSV, and later lookups read from
 * it. One instance, built lazily on the application context, is shared by all callers and caches
 * its Dao after first use. SQL or load failures surface as unchecked IllegalStateException rather
 * than checked exceptions.
 */
package com.renbevan.talk.database.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.DaoManager;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.renbevan.talk.application.KTApplication;
import com.renbevan.talk.database.model.Station;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.sql.SQLException;
import java.util.List;

/**
 * The station table: made and filled from the station file of the assets (stations.csv) on the
 * first start, then read by the station pickers and the geofence receiver.
 */
public class StationDao extends OrmLiteSqliteOpenHelper {
    private static final String DATABASE_NAME = "station.db";
    private static final String STATION_FILE = "stations.csv";
    private static StationDao instance;

    private final Context context;
    private Dao<Station, Integer> dao;

    private StationDao(Context context) {
        // Version 1 is passed to the helper; raising it would call onUpgrade, which leaves the
        // existing table and rows untouched.
        super(context, DATABASE_NAME, null, 1);
        this.context = context;
    }

    /**
     * Synchronized so two threads cannot each build a helper; it relies on KTApplication.onCreate
     * having stored the application instance first.
     */
    public static synchronized StationDao getInstance() {
        if (instance == null) {
            instance = new StationDao(KTApplication.getInstance());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        // SQLiteOpenHelper runs onCreate only when the database file does not exist yet, inside a
        // transaction, so a throw here rolls the table back and the next open tries again.
        try {
            TableUtils.createTable(connectionSource, Station.class);
            Dao<Station, Integer> stations = DaoManager.createDao(connectionSource, Station.class);
            BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open(STATION_FILE), StandardCharsets.UTF_8));
            // Skips the header line of the CSV.
            reader.readLine();
            for (String line; (line = reader.readLine()) != null; ) {
                // Each row needs at least seven comma-separated fields in the order id, code,
                // name, longitude, latitude, group, major; a non-numeric id or a short row throws
                // and aborts the whole load.
                String[] cols = line.split(",");
                Station station = new Station();
                station.setId(Integer.parseInt(cols[0]));
                station.setStnCd(cols[1]);
                station.setStnNm(cols[2]);
                station.setLongitude(cols[3]);
                station.setLatitude(cols[4]);
                station.setGroup(cols[5]);
                station.setMajor(cols[6]);
                stations.create(station);
            }
            reader.close();
        } catch (Exception e) {
            throw new IllegalStateException("station table", e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
    }

    private Dao<Station, Integer> getStationDao() throws SQLException {
        if (dao == null) {
            dao = getDao(Station.class);
        }
        return dao;
    }

    /**
     * Every station, by name.
     */
    public List<Station> getStationList() {
        try {
            return getStationDao().queryBuilder().orderBy("stnNm", true).query();
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Coordinates come back as the strings stored from the file, or null when no station has that
     * code.
     */
    public String getStationLatitudeByCode(String stnCd) {
        Station station = getStationByCode(stnCd);
        return station == null ? null : station.getLatitude();
    }

    public String getStationLongitudeByCode(String stnCd) {
        Station station = getStationByCode(stnCd);
        return station == null ? null : station.getLongitude();
    }

    /**
     * queryForFirst gives null for no match and only one row when several share a code.
     */
    private Station getStationByCode(String stnCd) {
        try {
            QueryBuilder<Station, Integer> query = getStationDao().queryBuilder();
            query.where().eq("stnCd", stnCd);
            return query.queryForFirst();
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }
}
