/*
 * Wraps an ORMLite Dao for the searchbean table, taken from the DatabaseHelper singleton, and
 * turns each operation into one Dao call. Most methods catch SQLException, print the trace and
 * carry on, so query methods return null on failure. The two raw-SQL methods instead throw
 * SQLException. They copy the fourth column of the result row into a fresh Searchbean and always
 * return a one-element list.
 */
package com.bratevel.shoutulib.db;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class OneTableDao {
    /**
     * Stays null if getDao throws in the constructor, and every later method then dereferences it.
     */
    private Dao<Searchbean, Integer> dao;

    public OneTableDao(Context context) {
        try {
            dao = DatabaseHelper.getInstance(context).getDao(Searchbean.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * createOrUpdate inserts a new row or overwrites the row with the same Id.
     */
    public void create(Searchbean table) {
        try {
            dao.createOrUpdate(table);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Inserts every bean in the list in one Dao call.
     */
    public void createList(List<Searchbean> list) {
        try {
            dao.create(list);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * createIfNotExists inserts only when no row with this bean's Id exists yet.
     */
    public void insert(Searchbean table) {
        try {
            dao.createIfNotExists(table);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void insertIfexists(Searchbean table) {
        try {
            dao.createIfNotExists(table);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike its neighbours, this overload drops a SQLException without printing it.
     */
    public void delete(int id) {
        try {
            dao.deleteById(id);
        } catch (SQLException e) {

        }
    }

    public void delete(Searchbean table) {
        try {
            dao.delete(table);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void deleteList(List<Searchbean> lists) {
        try {
            dao.delete(lists);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads every row and then deletes that collection; any exception on either step is swallowed,
     * leaving the table as it was.
     */
    public void deleteAll() {
        try {
            //查询全部表
            List<Searchbean> simpleRequestList = dao.queryForAll();
            //删除
            dao.delete(simpleRequestList);

        } catch (Exception e) {

        }

    }

    public void update(Searchbean table) {
        try {
            dao.update(table);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }



    /**
     * Returns null, not an empty list, when the query fails.
     */
    public List<Searchbean> queryAll() {
        List<Searchbean> result = null;
        try {
            result = dao.queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return result;
    }



    public Searchbean queryById(int tableId) {
        Searchbean result = null;
        try {
            result = dao.queryForId(tableId);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return result;
    }

    public List<Searchbean> queryByuserIdAndconent(String betaid ,String content) {
        List<Searchbean> result = null;
        try {
            QueryBuilder builder = dao.queryBuilder();
            // Both conditions must match: userid equals betaid and searchcontent equals content.
            builder.where().eq("userid", betaid).and().eq("searchcontent",content);
            result = builder.query();

        } catch (SQLException e) {
            e.printStackTrace();
        }
        return result;
    }



    /**
     * Groups rows by searchcontent and sorts the groups by row count, largest first, keeping one.
     * For example, contents "a", "a", "b" give the "a" group first.
     */
    public List<Searchbean> queryAllByGroup(String betaid) throws SQLException {

        List<Searchbean> searchbeans =null;
        Searchbean searchbean =null;
        GenericRawResults<String[]> rawResults =
                dao.queryRaw("SELECT *from searchbean GROUP BY searchbean.searchcontent ORDER BY COUNT(*) desc LIMIT 1");

        List<String[]> results = rawResults.getResults();
        searchbeans = new ArrayList<Searchbean>();
        searchbean = new Searchbean();
        // Only index 3 of each row is read, so searchcontent ends up holding the fourth column.
        // With LIMIT 1 there is at most one row.
        for (int i = 0; i < results.size(); i++){
            for (int j = 0; j< results.get(i).length;j++){
                if (j==3){
                    searchbean.setSearchcontent(results.get(i)[j]);
                }

            }

        }
        // Added even when the query returned no rows, in which case its searchcontent stays null.
        searchbeans.add(searchbean);

        return searchbeans;

    }

    /**
     * Same row handling as queryAllByGroup, but it picks the single row with the latest
     * inserttime.
     */
    public List<Searchbean> queryNewSearchWord(String betaid ) throws SQLException {
        List<Searchbean> searchbeans =null;


        Searchbean searchbean =null;
        //desc倒序
        GenericRawResults<String[]> rawResults =
                dao.queryRaw("SELECT *from searchbean  ORDER BY inserttime desc LIMIT 1");

        List<String[]> results = rawResults.getResults();
        searchbeans = new ArrayList<Searchbean>();
        searchbean = new Searchbean();
        for (int i = 0; i < results.size(); i++){
            for (int j = 0; j< results.get(i).length;j++){
                if (j==3){
                    searchbean.setSearchcontent(results.get(i)[j]);
                }

            }

        }
        searchbeans.add(searchbean);

        return searchbeans;

    }




    public List<Searchbean> queryByContent(String title) {
        List<Searchbean> result = null;
        try {
            QueryBuilder builder = dao.queryBuilder();
            builder.where().eq("content", title);
            // The false argument sorts by title in descending order.
            builder.orderBy("title", false);
            result = builder.query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return result;
    }


}
