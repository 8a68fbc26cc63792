/*
 * Keeps all stock records in one SQLite table, ShareName, whose schema onCreate builds. A row's
 * setType decides which queries see it: 'Average' is the default, and the queries also use
 * 'Average2' and 'DCA'. Each public method opens the database, runs a single statement and returns
 * a row ID, a row count or a String array, and any exception becomes -1 or null. Writers close the
 * database after each call, and the next call on the helper opens it again. The two-dimensional
 * queries turn SQL NULL into the text "null", and every query returns null when nothing matches.
 */
package com.selvania.cal.stockcalculation;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class StockDatabaseHelper extends SQLiteOpenHelper {
    // 資料庫名稱
    private static final String DATABASE_NAME = "dbstockcalculation";
    // 資料庫版本，資料結構改變的時候要更改這個數字，通常是加一
    private static final int VERSION = 1;
    /**
     * With VERSION at 1, SQLiteOpenHelper calls onCreate when the database file does not exist
     * yet, on the first getWritableDatabase or getReadableDatabase call below.
     */
    public StockDatabaseHelper(Context context) { super(context, DATABASE_NAME, null, VERSION);}
    /**
     * Deletes every row with this Name, whatever its setType, and returns how many rows went: 0
     * when none match, or -1 on an exception. A null strName becomes the text "null" through
     * String.valueOf, so it matches only rows that store that text.
     */
    public long deleteByName(String strName) {
        try {
            // 刪除語法
            SQLiteDatabase database = this.getWritableDatabase();
            long id = database.delete("ShareName",
                    "Name" + " = ?", new String[]{String.valueOf(strName)});
            // The next getWritableDatabase or getReadableDatabase call on this helper opens the
            // closed database again.
            database.close();
            return id;
        } catch (Exception ex) {
            return -1;
        }
    }

    /**
     * Deletes the row whose ID equals strId and returns 1, 0 when no row has that ID, or -1 on an
     * exception. The ID is bound as text, and the column's INTEGER affinity makes SQLite compare
     * it as a number, so "7" matches row 7.
     */
    public long deleteById(String strId) {
        try {
            // 刪除語法
            SQLiteDatabase database = this.getWritableDatabase();
            long result = database.delete("ShareName",
                    "ID" + " = ?", new String[]{String.valueOf(strId)});
            database.close();
            return result;
        } catch (Exception ex) {
            return -1;
        }
    }

    /**
     * Deletes only the DCA purchases of this name; rows of other setTypes stay. Returns the
     * number of rows deleted, or -1 on an exception.
     */
    public long deleteDcaByName(String strName) {
        try {
            SQLiteDatabase database = this.getWritableDatabase();
            long result = database.delete("ShareName",
                    "Name = ? AND setType = 'DCA'", new String[]{strName});
            database.close();
            return result;
        } catch (Exception ex) {
            return -1;
        }
    }

    /**
     * Deletes one DCA purchase with these values, as queryDcaByName returns them. Returns 0 or 1,
     * or -1 on an exception.
     */
    public long deleteDcaPurchase(String strName, String Old_Unit, String Old_Price, String Total_Amount, String InputupdateTime) {
        try {
            SQLiteDatabase database = this.getWritableDatabase();
            // The subquery picks one ID with LIMIT 1, so when two purchases have the same name,
            // units, price, amount and time, each call removes only one of them. Values compare as
            // text, so "10" does not match a stored "10.0". When nothing matches, the subquery
            // yields NULL and no row is deleted.
            long result = database.delete("ShareName", "ID = (SELECT ID FROM ShareName WHERE setType = 'DCA'"
                            + " AND Name = ? AND Old_Unit = ? AND Old_Price = ? AND Total_Amount = ? AND InputupdateTime = ? LIMIT 1)",
                    new String[]{strName, Old_Unit, Old_Price, Total_Amount, InputupdateTime});
            database.close();
            return result;
        } catch (Exception ex) {
            return -1;
        }
    }

    /**
     * Inserts a full row without setType or InputupdateTime, so setType takes its default
     * 'Average' and both timestamps take the current time; queryAverageShares lists these rows.
     * Returns the new row ID, or -1 when insert fails or throws.
     */
    public long insertShare(String Name, String Old_Unit, String Old_Price, String New_Unit, String New_Price, String Target_Price,
                            String Total_Unit, String Average_Price, String Total_Amount, String Differ_all_Selling, String Balance,
                            String PercentSell, String SwitchOnOff) {
        try {
            SQLiteDatabase database = this.getWritableDatabase();
            ContentValues customer;
            // 新增一筆資料
            customer = new ContentValues();
            customer.put("Name", Name);
            customer.put("Old_Unit", Old_Unit);
            customer.put("Old_Price", Old_Price);
            customer.put("New_Unit", New_Unit);
            customer.put("New_Price", New_Price);
            customer.put("Target_Price", Target_Price);
            customer.put("Total_Unit", Total_Unit);
            customer.put("Average_Price", Average_Price);
            customer.put("Total_Amount", Total_Amount);
            customer.put("Differ_all_Selling", Differ_all_Selling);
            customer.put("Balance", Balance);
            customer.put("PercentSell", PercentSell);
            customer.put("SwitchOnOff", SwitchOnOff);
            // 執行新增
            long id = database.insert("ShareName", null, customer);
            // 提交作業資料(變更)
            database.close();
            return id;
        } catch (Exception ex) {
            return -1;
        }
    }

    /**
     * Inserts only name, units, price and setType. Every other value column takes its default,
     * mostly 0 stored as text, and Inputdate gets the current time. Setype decides which query
     * finds the row; for example, queryAverage2Grouped counts 'Average2' rows. Returns the row ID
     * or -1.
     */
    public long insertSimple(String Name, String Old_Unit, String Old_Price, String Setype) {
        try {
            SQLiteDatabase database = this.getWritableDatabase();
            ContentValues customer;
            // 新增一筆資料
            customer = new ContentValues();
            customer.put("Name", Name);
            customer.put("Old_Unit", Old_Unit);
            customer.put("Old_Price", Old_Price);
            customer.put("setType", Setype);
            // 執行新增
            long id = database.insert("ShareName", null, customer);
            // 提交作業資料(變更)
            database.close();
            return id;
        } catch (Exception ex) {
            return -1;
        }
    }

    /**
     * Like insertSimple, but also stores Total_Amount and an explicit InputupdateTime in place of
     * the default timestamp; deleteDcaPurchase needs that same time string to find the row again.
     * Inputdate still defaults to now, and queryDcaByName sorts on it.
     */
    public long insertWithTime(String Name, String Old_Unit, String Old_Price, String Total_Amount, String Setype, String InputupdateTime) {
        try {
            SQLiteDatabase database = this.getWritableDatabase();
            ContentValues customer;
            // 新增一筆資料
            customer = new ContentValues();
            customer.put("Name", Name);
            customer.put("Old_Unit", Old_Unit);
            customer.put("Old_Price", Old_Price);
            customer.put("Total_Amount", Total_Amount);
            customer.put("setType", Setype);
            customer.put("InputupdateTime", InputupdateTime);
            // 執行新增
            long id = database.insert("ShareName", null, customer);
            // 提交作業資料(變更)
            database.close();
            return id;
        } catch (Exception ex) {
            return -1;
        }
    }

    /**
     * Lists every 'Average' row as 15 strings in SELECT order: ID, Inputdate, Name, Old_Unit,
     * Old_Price, New_Unit, New_Price, Target_Price, Total_Unit, Average_Price, Total_Amount,
     * Differ_all_Selling, PercentSell, SwitchOnOff, Balance. Balance is last, at index 14, which
     * differs from insertShare's argument order. Returns null both when no row matches and on an
     * exception.
     */
    public String[][] queryAverageShares() {
        try {
            String subSQL;
            // SQL指令
            subSQL = "SELECT  ID,Inputdate,Name,Old_Unit,Old_Price,New_Unit,New_Price,Target_Price,Total_Unit,Average_Price,Total_Amount,Differ_all_Selling,PercentSell,SwitchOnOff,Balance FROM ShareName WHERE setType = 'Average' ORDER BY Inputdate DESC ";
            // ORDER BY Inputdate DESC compares text. Default current_timestamp values put the
            // newest first, but an Inputdate written by updateShare sorts by whatever string was
            // given.
            SQLiteDatabase database = this.getReadableDatabase();
            Cursor cursor = database.rawQuery(subSQL, null);
            // 必須要查詢結果有一筆以上,其他方法才會有用
            String result[][] = null;
            // 確定有取得資料
            if (cursor != null && cursor.moveToFirst()) {
                // 先取得資料的筆數
                result = new String[cursor.getCount()][cursor.getColumnCount()];
                // The array is sized up front from getCount and getColumnCount, and i advances
                // once per cursor row, so 3 matching rows fill a 3 by 15 array from index 0 to 2.
                int i = 0;
                do {
                    // 放入查詢結果
                    if (!(cursor.getString(0) == null)) {
                        result[i][0] = cursor.getString(0);
                    } else {
                        // getString returns null for an SQL NULL; that becomes the text "null", so
                        // no element is null, but a NULL cannot be told apart from a stored
                        // "null".
                        result[i][0] = "null";
                    }
                    if (!(cursor.getString(1) == null)) {
                        result[i][1] = cursor.getString(1);
                    } else {
                        result[i][1] = "null";
                    }
                    if (!(cursor.getString(2) == null)) {
                        result[i][2] = cursor.getString(2);
                    } else {
                        result[i][2] = "null";
                    }
                    if (!(cursor.getString(3) == null)) {
                        result[i][3] = cursor.getString(3);
                    } else {
                        result[i][3] = "null";
                    }
                    if (!(cursor.getString(4) == null)) {
                        result[i][4] = cursor.getString(4);
                    } else {
                        result[i][4] = "null";
                    }
                    if (!(cursor.getString(5) == null)) {
                        result[i][5] = cursor.getString(5);
                    } else {
                        result[i][5] = "null";
                    }
                    if (!(cursor.getString(6) == null)) {
                        result[i][6] = cursor.getString(6);
                    } else {
                        result[i][6] = "null";
                    }
                    if (!(cursor.getString(7) == null)) {
                        result[i][7] = cursor.getString(7);
                    } else {
                        result[i][7] = "null";
                    }
                    if (!(cursor.getString(8) == null)) {
                        result[i][8] = cursor.getString(8);
                    } else {
                        result[i][8] = "null";
                    }
                    if (!(cursor.getString(9) == null)) {
                        result[i][9] = cursor.getString(9);
                    } else {
                        result[i][9] = "null";
                    }
                    if (!(cursor.getString(10) == null)) {
                        result[i][10] = cursor.getString(10);
                    } else {
                        result[i][10] = "null";
                    }
                    if (!(cursor.getString(11) == null)) {
                        result[i][11] = cursor.getString(11);
                    } else {
                        result[i][11] = "null";
                    }
                    if (!(cursor.getString(12) == null)) {
                        result[i][12] = cursor.getString(12);
                    } else {
                        result[i][12] = "null";
                    }
                    if (!(cursor.getString(13) == null)) {
                        result[i][13] = cursor.getString(13);
                    } else {
                        result[i][13] = "null";
                    }
                    if (!(cursor.getString(14) == null)) {
                        result[i][14] = cursor.getString(14);
                    } else {
                        result[i][14] = "null";
                    }
                    i++;
                } while (cursor.moveToNext());
            }
            // Only the cursor is closed here; the database stays open for the helper to reuse.
            cursor.close();
            return result;
        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * Returns the rows that have both this Name and this setType, with 13 columns each, in
     * queryAverageShares' order minus SwitchOnOff and Balance. With no ORDER BY, the row order is
     * whatever SQLite yields. Returns null for no match or an exception.
     */
    public String[][] querySharesByNameAndType(String strName, String strType) {
        try {
            String subSQL;
            // SQL指令
            subSQL = "SELECT  ID,Inputdate,Name,Old_Unit,Old_Price,New_Unit,New_Price,Target_Price,Total_Unit,Average_Price,Total_Amount,Differ_all_Selling,PercentSell FROM ShareName WHERE Name = ? AND setType = ?";
            SQLiteDatabase database = this.getReadableDatabase();
            Cursor cursor = database.rawQuery(subSQL, new String[]{strName, strType});
            // 必須要查詢結果有一筆以上,其他方法才會有用
            String result[][] = null;
            // 確定有取得資料
            if (cursor != null && cursor.moveToFirst()) {
                // 先取得資料的筆數
                result = new String[cursor.getCount()][cursor.getColumnCount()];
                int i = 0;
                do {
                    // 放入查詢結果
                    if (!(cursor.getString(0) == null)) {
                        result[i][0] = cursor.getString(0);
                    } else {
                        result[i][0] = "null";
                    }
                    if (!(cursor.getString(1) == null)) {
                        result[i][1] = cursor.getString(1);
                    } else {
                        result[i][1] = "null";
                    }
                    if (!(cursor.getString(2) == null)) {
                        result[i][2] = cursor.getString(2);
                    } else {
                        result[i][2] = "null";
                    }
                    if (!(cursor.getString(3) == null)) {
                        result[i][3] = cursor.getString(3);
                    } else {
                        result[i][3] = "null";
                    }
                    if (!(cursor.getString(4) == null)) {
                        result[i][4] = cursor.getString(4);
                    } else {
                        result[i][4] = "null";
                    }
                    if (!(cursor.getString(5) == null)) {
                        result[i][5] = cursor.getString(5);
                    } else {
                        result[i][5] = "null";
                    }
                    if (!(cursor.getString(6) == null)) {
                        result[i][6] = cursor.getString(6);
                    } else {
                        result[i][6] = "null";
                    }
                    if (!(cursor.getString(7) == null)) {
                        result[i][7] = cursor.getString(7);
                    } else {
                        result[i][7] = "null";
                    }
                    if (!(cursor.getString(8) == null)) {
                        result[i][8] = cursor.getString(8);
                    } else {
                        result[i][8] = "null";
                    }
                    if (!(cursor.getString(9) == null)) {
                        result[i][9] = cursor.getString(9);
                    } else {
                        result[i][9] = "null";
                    }
                    if (!(cursor.getString(10) == null)) {
                        result[i][10] = cursor.getString(10);
                    } else {
                        result[i][10] = "null";
                    }
                    if (!(cursor.getString(11) == null)) {
                        result[i][11] = cursor.getString(11);
                    } else {
                        result[i][11] = "null";
                    }
                    if (!(cursor.getString(12) == null)) {
                        result[i][12] = cursor.getString(12);
                    } else {
                        result[i][12] = "null";
                    }
                    i++;
                } while (cursor.moveToNext());
            }
            cursor.close();
            return result;
        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * Returns one row per distinct Name among 'Average2' rows. Columns 0 to 7 are not aggregated,
     * so SQLite fills them from one row of each group. Column 8 is COUNT(Name): three 'Average2'
     * rows named A give one row whose element 8 is "3", and a group of NULL names counts 0.
     */
    public String[][] queryAverage2Grouped() {
        try {
            String subSQL;
            // SQL指令
            subSQL = "SELECT  ID,Inputdate,Name,Old_Unit,Old_Price,New_Unit,New_Price,Target_Price,Count(Name) FROM ShareName WHERE setType = 'Average2' GROUP BY Name";
            SQLiteDatabase database = this.getReadableDatabase();
            Cursor cursor = database.rawQuery(subSQL, null);
            // 必須要查詢結果有一筆以上,其他方法才會有用
            String result[][] = null;
            // 確定有取得資料
            if (cursor != null && cursor.moveToFirst()) {
                // 先取得資料的筆數
                result = new String[cursor.getCount()][cursor.getColumnCount()];
                int i = 0;
                do {
                    // 放入查詢結果
                    if (!(cursor.getString(0) == null)) {
                        result[i][0] = cursor.getString(0);
                    } else {
                        result[i][0] = "null";
                    }
                    if (!(cursor.getString(1) == null)) {
                        result[i][1] = cursor.getString(1);
                    } else {
                        result[i][1] = "null";
                    }
                    if (!(cursor.getString(2) == null)) {
                        result[i][2] = cursor.getString(2);
                    } else {
                        result[i][2] = "null";
                    }
                    if (!(cursor.getString(3) == null)) {
                        result[i][3] = cursor.getString(3);
                    } else {
                        result[i][3] = "null";
                    }
                    if (!(cursor.getString(4) == null)) {
                        result[i][4] = cursor.getString(4);
                    } else {
                        result[i][4] = "null";
                    }
                    if (!(cursor.getString(5) == null)) {
                        result[i][5] = cursor.getString(5);
                    } else {
                        result[i][5] = "null";
                    }
                    if (!(cursor.getString(6) == null)) {
                        result[i][6] = cursor.getString(6);
                    } else {
                        result[i][6] = "null";
                    }
                    if (!(cursor.getString(7) == null)) {
                        result[i][7] = cursor.getString(7);
                    } else {
                        result[i][7] = "null";
                    }
                    if (!(cursor.getString(8) == null)) {
                        // The count is an integer column; getString returns it as decimal text.
                        result[i][8] = cursor.getString(8);
                    } else {
                        result[i][8] = "null";
                    }
                    i++;
                } while (cursor.moveToNext());
            }
            cursor.close();
            return result;
        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * Lists the 'DCA' purchases of one name, newest Inputdate first, as Name, Old_Unit, Old_Price,
     * Total_Amount and InputupdateTime. These are the five values deleteDcaPurchase matches on, in
     * the same order. Returns null when there are none or on an exception.
     */
    public String[][] queryDcaByName(String strName) {
        try {
            String subSQL;
            // SQL指令
            subSQL = "SELECT  Name,Old_Unit ,Old_Price, Total_Amount,InputupdateTime  ";
            // Each piece starts with a space, so the joined SQL keeps its keywords apart.
            subSQL += " FROM ShareName ";
            subSQL += " WHERE setType = 'DCA' ";
            subSQL += " AND Name = ? ";
            subSQL += " ORDER BY Inputdate DESC ";
            SQLiteDatabase database = this.getReadableDatabase();
            Cursor cursor = database.rawQuery(subSQL, new String[]{strName});
            // 必須要查詢結果有一筆以上,其他方法才會有用
            String result[][] = null;
            // 確定有取得資料
            if (cursor != null && cursor.moveToFirst()) {
                // 先取得資料的筆數
                result = new String[cursor.getCount()][cursor.getColumnCount()];
                int i = 0;
                do {
                    // 放入查詢結果
                    if (!(cursor.getString(0) == null)) {
                        result[i][0] = cursor.getString(0);
                    } else {
                        result[i][0] = "null";
                    }
                    if (!(cursor.getString(1) == null)) {
                        result[i][1] = cursor.getString(1);
                    } else {
                        result[i][1] = "null";
                    }
                    if (!(cursor.getString(2) == null)) {
                        result[i][2] = cursor.getString(2);
                    } else {
                        result[i][2] = "null";
                    }
                    if (!(cursor.getString(3) == null)) {
                        result[i][3] = cursor.getString(3);
                    } else {
                        result[i][3] = "null";
                    }
                    if (!(cursor.getString(4) == null)) {
                        result[i][4] = cursor.getString(4);
                    } else {
                        result[i][4] = "null";
                    }
                    i++;
                } while (cursor.moveToNext());
            }
            cursor.close();
            return result;
        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * Returns {ID, Name} of the first row with this Name and setType, or null when none matches or
     * on an exception. Only one row is read even if several match, and with no ORDER BY, SQLite
     * decides which row comes first.
     */
    public String[] queryIdAndName(String strName, String strType) {
        try {
            String subSQL;
            subSQL = "SELECT  ID,Name";
            subSQL += " FROM ShareName";
            subSQL += " WHERE Name = ? AND setType = ? ";
            SQLiteDatabase database = this.getReadableDatabase();
            Cursor cursor = database.rawQuery(subSQL, new String[]{strName, strType});
            String result[] = null;
            if (cursor != null && cursor.moveToFirst()) {
                String id, name;
                // getColumnCount is 2 for this SELECT, so the array holds exactly the ID and the
                // Name.
                result = new String[cursor.getColumnCount()];
                id = cursor.getString(0);
                name = cursor.getString(1);
                result[0] = id;
                result[1] = name;
            }
            cursor.close();
            // Unlike the other queries, this one also closes the database.
            database.close();
            return result;
        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * Sums up the 'DCA' purchases per Name as [0] Name, [1] total Old_Unit, [2] total Total_Amount
     * and [3] the number of purchases. SUM turns the stored text into numbers, so units "10" and
     * "2.5" add up to 12.5, and text that does not look numeric counts as 0.
     */
    public String[][] queryDcaSummary() {
        try {
            String subSQL;
            // SQL指令
            subSQL = "SELECT  Name,SUM(Old_Unit) AS Unit ,SUM(Total_Amount) AS Total_Amount,COUNT(Name) AS count  ";
            subSQL += " FROM ShareName ";
            // Inputdate is not aggregated, so ORDER BY sorts the groups by the Inputdate of
            // whichever row SQLite takes for each group.
            subSQL += " WHERE setType = 'DCA' GROUP BY Name ORDER BY Inputdate DESC ";
            SQLiteDatabase database = this.getReadableDatabase();
            Cursor cursor = database.rawQuery(subSQL, null);
            // 必須要查詢結果有一筆以上,其他方法才會有用
            String result[][] = null;
            // 確定有取得資料
            if (cursor != null && cursor.moveToFirst()) {
                // 先取得資料的筆數
                result = new String[cursor.getCount()][cursor.getColumnCount()];
                int i = 0;
                do {
                    // 放入查詢結果
                    if (!(cursor.getString(0) == null)) {
                        result[i][0] = cursor.getString(0);
                    } else {
                        result[i][0] = "null";
                    }
                    if (!(cursor.getString(1) == null)) {
                        result[i][1] = cursor.getString(1);
                    } else {
                        result[i][1] = "null";
                    }
                    if (!(cursor.getString(2) == null)) {
                        result[i][2] = cursor.getString(2);
                    } else {
                        result[i][2] = "null";
                    }
                    if (!(cursor.getString(3) == null)) {
                        result[i][3] = cursor.getString(3);
                    } else {
                        result[i][3] = "null";
                    }
                    i++;
                } while (cursor.moveToNext());
            }
            cursor.close();
            return result;
        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * Renames every row with this Name, across all setTypes. Returns the number of rows changed, 0
     * when the old name is absent, or -1 on an exception.
     */
    public long renameShare(String stOldName, String strNewName) {
        try {
            // 修改資料
            String where = "Name" + " = ?";
            String newName = strNewName;
            // 設定修改資料
            ContentValues customer = new ContentValues();
            customer.put("Name", newName);
            // 執行修改資料並回傳修改的資料數量是否成功
            SQLiteDatabase database = this.getWritableDatabase();
            long result = database.update("ShareName", customer, where, new String[]{stOldName});
            database.close();
            return result;
        } catch (Exception ex) {
            return -1;
        }
    }

    /**
     * Overwrites only Old_Unit and Old_Price of the row with this ID; strNewUnit and strNewPrice
     * go into those Old_ columns. Returns 1, 0 for an unknown ID, or -1 on an exception.
     */
    public long updatePriceById(String strId, String strNewUnit, String strNewPrice) {
        try {
            // 修改資料
            String where = "ID" + " = ?";
            // 設定修改資料
            ContentValues customer = new ContentValues();
            customer.put("Old_Unit", strNewUnit);
            customer.put("Old_Price", strNewPrice);
            // 執行修改資料並回傳修改的資料數量是否成功
            SQLiteDatabase database = this.getWritableDatabase();
            long result = database.update("ShareName", customer, where, new String[]{String.valueOf(strId)});
            database.close();
            return result;
        } catch (Exception ex) {
            return -1;
        }
    }

    /**
     * Builds the ShareName table. Every value column is TEXT(100), so numbers are stored and read
     * back as text and callers must parse them; SQLite does not enforce the length. Most columns
     * default to 0, Inputdate and InputupdateTime to the insert time, SwitchOnOff to 'false' and
     * setType to 'Average'.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        String sql = "";
        sql += "CREATE TABLE ShareName(";
        // AUTOINCREMENT keeps SQLite from handing a deleted row's ID to a later insert.
        sql += "ID INTEGER PRIMARY KEY AUTOINCREMENT, ";
        sql += "Inputdate TEXT(100) ";
        // current_timestamp stores UTC time as 'YYYY-MM-DD HH:MM:SS', which sorts by time when
        // compared as text.
        sql += "default current_timestamp, ";
        sql += "Name TEXT(100) ";
        sql += "DEFAULT 0, ";
        sql += "Old_Unit TEXT(100) ";
        sql += "DEFAULT 0, ";
        sql += "Old_Price TEXT(100) ";
        sql += "DEFAULT 0, ";
        sql += "New_Unit TEXT(100) ";
        sql += "DEFAULT 0, ";
        sql += "New_Price TEXT(100) ";
        sql += "DEFAULT 0, ";
        sql += "Target_Price TEXT(100)";
        sql += "DEFAULT 0, ";
        sql += "Total_Unit TEXT(100) ";
        sql += "DEFAULT 0, ";
        sql += "Average_Price TEXT(100) ";
        sql += "DEFAULT 0, ";
        sql += "Total_Amount TEXT(100) ";
        sql += "DEFAULT 0, ";
        sql += "Differ_all_Selling TEXT(100) ";
        sql += "DEFAULT 0, ";
        sql += "Balance TEXT(100) ";
        sql += "DEFAULT 0, ";
        sql += "SwitchOnOff TEXT(100) ";
        sql += "DEFAULT 'false', ";
        sql += "PercentSell TEXT(100) ";
        sql += "DEFAULT 0, ";
        sql += "InputupdateTime TEXT(100) ";
        sql += "default current_timestamp, ";
        sql += "setType TEXT(100) ";
        // Rows inserted without setType, as insertShare does it, become 'Average'.
        sql += "DEFAULT 'Average', ";
        sql += "Cell1 TEXT(100) ";
        sql += "DEFAULT 0, ";
        sql += "Cell2 TEXT(100) ";
        sql += "DEFAULT 0, ";
        sql += "Cell3 TEXT(100) ";
        sql += "DEFAULT 0, ";
        sql += "Cell4 TEXT(100) ";
        sql += "DEFAULT 0, ";
        sql += "Cell5 TEXT(100) ";
        sql += "DEFAULT 0, ";
        sql += "Cell6 TEXT(100) ";
        sql += "DEFAULT 0, ";
        sql += "Cell7 TEXT(100) ";
        sql += "DEFAULT 0";
        sql += ");";

        // 執行建立資料表的SQL指令
        db.execSQL(sql);
        Log.d("CREATE TABLE", "Create Table Successfully.");
    }

    /**
     * Empty: with VERSION at 1 this is not called for an existing database, and raising VERSION
     * would run it without changing the table.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Rewrites, in the row with this ID, the columns that insertShare sets apart from Name, and
     * also Inputdate, which then decides where the row sorts in queryAverageShares.
     * Defferential_Profit_and_Loss is stored in Differ_all_Selling. Returns the number of rows
     * changed, 0 or 1, or -1 on an exception.
     */
    public long updateShare(String strID, String Old_Unit, String Old_Price, String New_Unit, String New_Price, String Target_Price,
                            String Total_Unit, String Average_Price, String Total_Amount, String Defferential_Profit_and_Loss, String Balance,
                            String PercentSell, String SwitchOnOff, String Inputdate) {
        try {
            // 修改資料
            String where = "ID" + " = ?";
            // 設定修改資料
            ContentValues customer = new ContentValues();
            customer.put("Old_Unit", Old_Unit);
            customer.put("Old_Price", Old_Price);
            customer.put("New_Unit", New_Unit);
            customer.put("New_Price", New_Price);
            customer.put("Target_Price", Target_Price);
            customer.put("Total_Unit", Total_Unit);
            customer.put("Average_Price", Average_Price);
            customer.put("Total_Amount", Total_Amount);
            customer.put("Differ_all_Selling", Defferential_Profit_and_Loss);
            customer.put("Balance", Balance);
            customer.put("PercentSell", PercentSell);
            customer.put("SwitchOnOff", SwitchOnOff);
            customer.put("Inputdate", Inputdate);
            // 執行修改資料並回傳修改的資料數量是否成功
            SQLiteDatabase database = this.getWritableDatabase();
            long count = database.update("ShareName", customer, where, new String[]{String.valueOf(strID)});
            database.close();
            return count;
        } catch (Exception ex) {
            return -1;
        }
    }
}
