/*
 * Wraps one SQLite database, shared through a lazily created singleton, that holds two Position
 * tables, a cangku table of per-uid location records and an imgupload table of image records.
 * Saving a Position first reads the newest row, then either inserts a new row or merges into and
 * updates that row. Reads turn every row back into Position objects, and batch deletes remove rows
 * by their ids. Most Position paths reopen the database if it was closed, and close clears the
 * singleton so the next getInstance builds a fresh one.
 */
package com.gardevik.tms.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;
import android.util.Log;

import com.gardevik.dataplatform.protocal.Position;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class PositionDatabase {

    /**
     * Created on the first getInstance call and reset to null by close; only its creation is
     * guarded by lock.
     */
    private static PositionDatabase instance;
    private static final Object lock = new Object();

    private Context context;
    private DatabaseHelper helper;
    /**
     * May be a read-only handle when openDatabase could not get a writable one.
     */
    private SQLiteDatabase database;

    private PositionDatabase(Context context) {
        this.context = context;
        openDatabase();
    }

    /**
     * The outer null check skips locking once an instance exists, and the inner check stops two
     * threads that both saw null from each building one. A context passed on later calls is
     * ignored.
     */
    public static PositionDatabase getInstance(Context context) {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new PositionDatabase(context);
                }
            }
        }
        return instance;
    }


    /**
     * 按ID删除位置数据
     */
    private int deleteFromTable(String table, List<Position> positions) {
        // Builds a comma-separated list of ids: ids 3 and 7 give "3,7,", which becomes "3,7" once
        // the trailing comma is cut, so the clause reads id in (3,7).
        String idsStr = "";
        for (Position position : positions) {
            idsStr += position.getId() + ",";
        }
        // An empty list leaves the string empty, so no delete runs and 0 is returned; without this
        // check substring would be called with an end index of -1 and throw.
        if (!TextUtils.isEmpty(idsStr)) {
            idsStr = idsStr.substring(0, idsStr.length() - 1);
            if (!database.isOpen()) {
                openDatabase();
            }
            // Returns the number of deleted rows; ids with no matching row are not counted.
            return database.delete(table, "id in (" + idsStr + ")", new String[]{});
        }
        return 0;
    }

    public int deleteBdPositions(List<Position> positions) {
        return deleteFromTable(DatabaseHelper.TABLE_NAME_FOR_BD_LOCATION, positions);
    }

    public long deleteImgById(long id){
        String sql = "id=" + id;
        return database.delete("imgupload", sql, null);
    }

    public long updateImgRecord(long id, String orderNo,String imgs,String status){
        ContentValues initialValues = new ContentValues();
        initialValues.put("orderid", orderNo);
        initialValues.put("imgs", imgs);
        initialValues.put("status", status);
        String sql = "id=" + id;
        // Rewrites orderid, imgs and status of the row with this id and returns how many rows
        // changed, which is 0 when the id is absent; uid and the detail columns keep their values.
        return database.update("imgupload", initialValues, sql, null);
    }

    public long deleteLocationByUid(String uid){
        // a null uid matches no row
        if (uid == null) {
            return 0;
        }
        // Removes every cangku row with this uid, not just one, and returns how many were deleted.
        return database.delete("cangku", "uid=?", new String[]{uid});
    }

    /**
     * 插入图片数据
     */
    public long insertImgRecord(String uid, String orderId, String images){
        ContentValues initialValues = new ContentValues();
        initialValues.put("uid", uid);
        initialValues.put("orderid", orderId);
        initialValues.put("imgs", images);
        // New image rows start with status "0"; shippoint, phone and waybill_id stay null here,
        // unlike in insertImgDetail.
        initialValues.put("status", "0");
        return database.insert("imgupload", null, initialValues);
    }

    /*
    *
    * insert Imgdetail
    *
    * */
    public long insertImgDetail(String uid, String orderId, String images,String shippoint,String phone,String waybill_id) {
        ContentValues initialValues = new ContentValues();
        initialValues.put("uid", uid);
        initialValues.put("orderid", orderId);
        initialValues.put("imgs", images);
        initialValues.put("status", "0");
        initialValues.put("shippoint",shippoint);
        initialValues.put("phone",phone);
        initialValues.put("waybill_id",waybill_id);
        return database.insert("imgupload", null, initialValues);
    }

    /**
     * 保存位置记录
     * @param longitude 经度
     * @param latitude 纬度
     * @param gateway  网关
     */
    public long insertLocationRecord(String longitude, String latitude,String uid,String status,String wid,String type,String vehiclePlan,String gateway){
        ContentValues initialValues = new ContentValues();
        initialValues.put("longitude", longitude);
        initialValues.put("latitude", latitude);
        initialValues.put("uid", uid);
        initialValues.put("status", status);
        initialValues.put("wid", wid);
        initialValues.put("type", type);
        // vehicle_plan is a text column, so the value is stored as given and is only parsed back
        // to an int in getLocationRecords.
        initialValues.put("vehicle_plan", vehiclePlan);
        // The key must match the gete_way column name in the table schema.
        initialValues.put("gete_way", gateway);
        // Adds a new row even when a row with this uid already exists; updateLocationRecord
        // changes existing rows instead.
        return database.insert("cangku", null, initialValues);
    }

    /**
     * 更新位置记录
     * @param uid 要更新的记录的uid
     * @param longitude 经度
     * @param latitude 纬度
     * @param version_code 未使用
     */
    public long updateLocationRecord(String uid, String longitude, String latitude,String status, String version_code,String waybillID, String type,String vehicle_plan,String gateway){
        ContentValues initialValues = new ContentValues();
        initialValues.put("longitude", longitude);
        initialValues.put("latitude", latitude);
        initialValues.put("status", status);
        initialValues.put("wid", waybillID);
        initialValues.put("type", type);
        initialValues.put("vehicle_plan", vehicle_plan);
        initialValues.put("gete_way", gateway);
        // a null uid matches no row
        if (uid == null) {
            return 0;
        }
        // Applies the same values to every row sharing this uid and returns the number updated,
        // which is 0 when none exists; uid itself is not rewritten.
        return database.update("cangku", initialValues, "uid=?", new String[]{uid});
    }

    /**
     * 位置对象转换为ContantValues
     */
    public ContentValues toContentValues(Position position) {
        // The id is left out, so an insert gets a fresh autoincrement id and an update by id keeps
        // the row's id unchanged.
        ContentValues values = new ContentValues();
        values.put("lng", position.getLng());
        values.put("lat", position.getLat());
        values.put("alt", position.getHeight());
        values.put("millisecond", position.getSecond());
        values.put("speed", position.getSpeed());
        values.put("direction", position.getBearing());
        values.put("loc_type", position.getLocType());
        values.put("continual", position.getContinual());
        values.put("coord", position.getCoord());
        return values;
    }

    /**
     * Cursor转换为Position对象
     */
    protected Position cursorToPosition(Cursor cursor) {
        if (!cursor.isClosed()) {
            Position position = new Position();
            // Reads the id by index 0, which relies on id being the first column of the cursor;
            // queryPositions lists it first, and the select * in queryLatestPosition follows the
            // table order, where id comes first.
            position.setId(cursor.getInt(0));
            position.setLng(cursor.getInt(cursor.getColumnIndex("lng")));
            position.setLat(cursor.getInt(cursor.getColumnIndex("lat")));
            position.setHeight(cursor.getInt(cursor.getColumnIndex("alt")));
            position.setSecond(cursor.getInt(cursor.getColumnIndex("millisecond")));
            position.setSpeed(cursor.getInt(cursor.getColumnIndex("speed")));
            position.setBearing(cursor.getInt(cursor.getColumnIndex("direction")));
            position.setLocType(cursor.getInt(cursor.getColumnIndex("loc_type")));
            position.setContinual(cursor.getInt(cursor.getColumnIndex("continual")));
            // The stored integer is narrowed to short, keeping only its low 16 bits.
            position.setCoord((short) cursor.getInt(cursor.getColumnIndex("coord")));
            return position;
        }
        // A closed cursor yields null rather than an exception.
        return null;
    }


    /**
     * Clearing instance lets getInstance open a new connection later; when database was never set,
     * the singleton is kept.
     */
    public void close() {
        if (database != null) {
            database.close();
            instance = null;
        }
    }

    private long savePosition(String tableName, Position position) {
        // Only the newest stored row is compared, so a position that matches an older row but not
        // the latest one is inserted as new.
        Position curPosition = queryLatestPosition(tableName);
        if (curPosition != null) {
            Log.i("GPSLocationServer", curPosition.compareString(position));
        }
        // An empty table, or a position for which compareLocation returns false, is inserted as a
        // new row, and the new row id is returned.
        if (curPosition == null || !curPosition.compareLocation(position)) {
            ContentValues initialValues = toContentValues(position);
            if (!database.isOpen()) {
                openDatabase();
            }
            return database.insert(tableName, null, initialValues);
        } else {
            // Otherwise mergePosition folds the new position into the latest row's object; when it
            // returns true, that row is rewritten by id and the update count is returned, and when
            // it returns false, nothing is written and -1 is returned.
            if (curPosition.mergePosition(position)) {
                return updatePosition(tableName, curPosition);
            } else {
                return -1;
            }
        }
    }

    private long updatePosition(String tableName, Position position) {
        if (!database.isOpen()) {
            openDatabase();
        }
        // Matches on the id the Position carries, so the Position must come from a row read from
        // this same table.
        return database.update(tableName, toContentValues(position), " id = ? ", new String[]{String.valueOf(position.getId())});
    }

    public long saveBdPosition(Position position) {
        return savePosition(DatabaseHelper.TABLE_NAME_FOR_BD_LOCATION, position);
    }

    public long deleteAllImgs(){
        return database.delete("imgupload",null,null);
    }

    public long saveLocationPosition(Position position) {
        return savePosition(DatabaseHelper.TABLE_NAME_FOR_LOCATION, position);
    }

    private List<Position> queryPositions(String tableName) {
        if(!database.isOpen()){
            openDatabase();
        }
        // Reads every row in table order with no filter or sort; the column list puts id first for
        // cursorToPosition.
        Cursor cursor = database.query(tableName, new String[]{"id", "lng", "lat", "alt", "millisecond","speed","direction","continual","loc_type","coord","coord"}, null, null, null, null, null, null);
        try {
            int size = cursor.getCount();
            // An empty table returns null, not an empty list, so callers must check for null.
            if (size == 0) {
                return null;
            } else {
                if (cursor.moveToFirst()) {
                    List<Position> result = new ArrayList<Position>();
                    for (int i = 0; i < size; i++) {
                        Position position = cursorToPosition(cursor);
                        // The move comes after the read, so each iteration converts the current
                        // row and then advances; size rows are read in all.
                        cursor.moveToNext();
                        result.add(position);
                    }
                    return result;
                } else {
                    return null;
                }
            }
        } finally {
            // Runs even on the early returns, so the cursor is closed on every path.
            cursor.close();
        }
    }

    public List<LocationRecord> getLocationRecords(){
        // Reads all cangku rows in table order; the result is null when the table is empty.
        Cursor cursor = database.query("cangku", new String[] {"id", "longitude",
                "latitude", "uid", "status","wid","type","vehicle_plan","gete_way"}, null, null, null, null, null, null);
        try {
            int size = cursor.getCount();
            if (size == 0) {
                return null;
            }
            if (cursor.moveToFirst()) {
                List<LocationRecord> result = new ArrayList<LocationRecord>();
                for (int i = 0; i < size; i++) {
                    LocationRecord location = new LocationRecord();
                    location.setId(cursor.getInt(0));
                    location.setLongitude(cursor.getString(cursor.getColumnIndex("longitude")));
                    location.setLatitude(cursor.getString(cursor.getColumnIndex("latitude")));
                    location.setUid(cursor.getString(cursor.getColumnIndex("uid")));
                    location.setStatus(cursor.getString(cursor.getColumnIndex("status")));
                    location.setWid(cursor.getString(cursor.getColumnIndex("wid")));
                    location.setType(cursor.getString(cursor.getColumnIndex("type")));
                    // Empty or non-digit vehicle_plan text, such as "" or "-1", is skipped and
                    // leaves vehiclePlan at 0, while "7" becomes 7.
                    if(!TextUtils.isEmpty(cursor.getString(cursor.getColumnIndex("vehicle_plan"))) &&  TextUtils.isDigitsOnly(cursor.getString(cursor.getColumnIndex("vehicle_plan")))){
                        location.setVehiclePlan(Integer.parseInt(cursor.getString(cursor.getColumnIndex("vehicle_plan"))));
                    }
                    location.setGateway(cursor.getString(cursor.getColumnIndex("gete_way")));
                    result.add(location);
                    cursor.moveToNext();
                }
                Log.e("LocatiocDBMeanage---", result + "-LocatiocDBMeanage-");
                return result;
            }
            return null;
        } finally {
            cursor.close();
        }
    }

    public List<ImgRecord> getImgRecords(){
        // Reads every imgupload row; id is listed first because the loop reads it by index 0.
        Cursor cursor = database.query("imgupload", new String[] {"id", "uid",
                "orderid", "imgs", "status","shippoint","phone","waybill_id"}, null, null, null, null, null, null);
        try {
            int size = cursor.getCount();
            if (size == 0) {
                return null;
            }
            if (cursor.moveToFirst()) {
                List<ImgRecord> result = new ArrayList<ImgRecord>();
                for (int i = 0; i < size; i++) {
                    ImgRecord imgDao = new ImgRecord();
                    imgDao.setId(cursor.getInt(0));
                    imgDao.setUid(cursor.getString(cursor.getColumnIndex("uid")));
                    imgDao.setOrderId(cursor.getString(cursor.getColumnIndex("orderid")));
                    imgDao.setImgs(cursor.getString(cursor.getColumnIndex("imgs")));
                    imgDao.setStatus(cursor.getString(cursor.getColumnIndex("status")));
                    imgDao.setShippoint(cursor.getString(cursor.getColumnIndex("shippoint")));
                    imgDao.setPhone(cursor.getString(cursor.getColumnIndex("phone")));
                    imgDao.setWaybillId(cursor.getString(cursor.getColumnIndex("waybill_id")));
                    result.add(imgDao);
                    cursor.moveToNext();
                }
                Log.e("ImgDao---", result + "-ImgDao-");
                return result;
            }
            return null;
        } finally {
            cursor.close();
        }
    }

    private int countPositions(String table) {
        if (!database.isOpen()) {
            openDatabase();
        }
        Cursor cursor = database.query(table, new String[]{"id", "lng", "lat", "millisecond"}, null, null, null, null, null, null);
        int size = cursor.getCount();
        cursor.close();
        return size;
    }

    private Position queryLatestPosition(String tableName) {
        // Orders by the autoincrement id, descending, and keeps one row, giving the most recently
        // inserted row; with ids 1, 2 and 5 it returns row 5.
        String sql = String.format(Locale.US, "select * from %s  order by %s desc limit 1", tableName, DatabaseHelper.ROW_ID);
        Cursor cursor = database.rawQuery(sql, null);
        Position position = null;
        try {
            // An empty table leaves position null, which savePosition treats as having no previous
            // row.
            if (cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    position = cursorToPosition(cursor);
                }
            }
        } finally {
            if (!cursor.isClosed()) {
                cursor.close();
            }
        }
        return position;
    }

    public int countBdPositions() {
        return countPositions(DatabaseHelper.TABLE_NAME_FOR_BD_LOCATION);
    }

    public int deleteLocationPositions(List<Position> positions) {
        return deleteFromTable(DatabaseHelper.TABLE_NAME_FOR_LOCATION, positions);
    }

    public List<Position> getBdPositions() {
        return queryPositions(DatabaseHelper.TABLE_NAME_FOR_BD_LOCATION);
    }

    public List<Position> getLocationPositions() {
        return queryPositions(DatabaseHelper.TABLE_NAME_FOR_LOCATION);
    }

    private void openDatabase() {
        // Builds a new helper on every call with the fixed name and version, so onCreate or
        // onUpgrade can run here.
        helper = new DatabaseHelper(context, DatabaseHelper.DATABASE_NAME, null, DatabaseHelper.DATABASE_VERSION);
        try {
            database = helper.getWritableDatabase();
        } catch (SQLException ex) {
            // When the writable open throws SQLException, a readable handle is tried instead so
            // that reads can still run.
            database = helper.getReadableDatabase();
        }
    }

    /**
     * Owns the schema: the table names, the column constants, and the create and drop statements
     * for all four tables.
     */
    private static class DatabaseHelper extends SQLiteOpenHelper {

        private static final String TABLE_NAME_FOR_LOCATION = "location_data_platform";
        private static final String TABLE_NAME_FOR_BD_LOCATION = "bd_location_data_platform";
        private static final String DATABASE_NAME = "loctiondao.db";
        /**
         * Raising this number makes SQLiteOpenHelper call onUpgrade on existing installs, which
         * drops and recreates every table.
         */
        private static final int DATABASE_VERSION = 14;
        private static final String ROW_ID = "id";// row_id;
        private static final String LONGITUDE = "lng";//longitude;
        private static final String LATITUDE = "lat";//latitude;
        private static final String HEIGHT = "alt";//height;
        private static final String HAPPENED_ON = "millisecond";//happenedOn;
        private static final String SPEED = "speed";//speed;
        private static final String DIRECTION = "direction";//direction;
        private static final String LOCATION_TYPE = "loc_type";//locationType;
        private static final String CONTINUAL = "continual";//continual;
        private static final String COORD = "coord";//coord

        DatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
            super(context, name, factory, version);
        }

        @Override
        public void onCreate(SQLiteDatabase sqliteDatabase) {

            //位置数据
            String locationTableStatement = String.format(Locale.US,
                    "create table if not exists %s (%s integer primary key autoincrement , %s integer , %s  integer , %s integer ,  %s integer , %s integer, %s integer , %s integer , %s integer ,%s integer ) ",
                    TABLE_NAME_FOR_LOCATION, ROW_ID, LONGITUDE, LATITUDE, HEIGHT, HAPPENED_ON, CONTINUAL, SPEED, DIRECTION, LOCATION_TYPE, COORD);

            // Both Position tables share one layout: an autoincrement id followed by nine integer
            // columns, in the order lng, lat, alt, millisecond, continual, speed, direction,
            // loc_type, coord.
            String bdLocationTableStatement = String.format(Locale.US,
                    "create table if not exists %s (%s integer primary key autoincrement , %s integer , %s  integer , %s integer  , %s integer , %s integer, %s integer , %s integer , %s integer ,%s integer ) ",
                    TABLE_NAME_FOR_BD_LOCATION, ROW_ID, LONGITUDE, LATITUDE, HEIGHT, HAPPENED_ON, CONTINUAL, SPEED, DIRECTION, LOCATION_TYPE, COORD);
            // Every cangku column except id is text, including vehicle_plan, which is why
            // getLocationRecords parses it.
            sqliteDatabase.execSQL("create table if not exists cangku (id integer primary key autoincrement, longitude text, latitude text,uid text,status text,type text,wid text,vehicle_plan text,gete_way text);");
            //图片数据
            sqliteDatabase.execSQL("create table if not exists imgupload (id integer primary key autoincrement, uid text, orderid text,imgs text ,status text,shippoint text,phone text,waybill_id text);");
            sqliteDatabase.execSQL(locationTableStatement);

            sqliteDatabase.execSQL(bdLocationTableStatement);
        }

        @Override
        public void onUpgrade(SQLiteDatabase sqliteDatabase, int oldVersion, int newVersion) {
            // Every known table is dropped, so all stored positions, location records and image
            // records are lost on a version change before onCreate rebuilds the empty schema.
            sqliteDatabase.execSQL("DROP TABLE IF EXISTS loctiondao");
            sqliteDatabase.execSQL("DROP TABLE IF EXISTS cangku");
            sqliteDatabase.execSQL("DROP TABLE IF EXISTS imgupload");
            sqliteDatabase.execSQL("DROP TABLE IF EXISTS location_data_platform");
            sqliteDatabase.execSQL("DROP TABLE IF EXISTS bd_location_data_platform");
            onCreate(sqliteDatabase); // Create new
        }
    }
}
