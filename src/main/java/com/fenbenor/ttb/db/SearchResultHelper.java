/*
 * Keeps the search history in memory, most recent first, and stores it under the single SnappyDB
 * key "SearchResult". findAll loads the stored array once and caches it. saveResult and deleteAll
 * change the cached list, then rewrite or delete the stored key. Each call opens the database and
 * closes it in a finally block. Storage errors are only printed, so the in-memory list changes
 * even when a write fails.
 */
package com.fenbenor.ttb.db;

import com.fenbenor.ttb.app.BaseApplication;
import com.fenbenor.ttb.entity.SearchResult;
import com.snappydb.DB;
import com.snappydb.DBFactory;
import com.snappydb.SnappydbException;

import java.util.ArrayList;

public class SearchResultHelper {

    private static SearchResultHelper instance;

    /**
     * Null until the first load; afterwards every findAll call returns this same list instance, so
     * callers share it.
     */
    private ArrayList<SearchResult> mDataList;

    private SearchResultHelper() {
    }

    public static SearchResultHelper getInstance() {
        if (instance == null) {
            instance = new SearchResultHelper();
        }
        return instance;
    }

    /**
     * 获取所有历史搜索结果
     */
    public ArrayList<SearchResult> findAll() {
        // After the first load the database is not read again; later changes come only through
        // this class.
        if (mDataList != null) return mDataList;
        mDataList = new ArrayList<>();
        DB snappyDB = null;
        try {
            snappyDB = DBFactory.open(BaseApplication.APPLICATION);
            SearchResult[] array = snappyDB.getArray("SearchResult", SearchResult.class);
            if (array != null) {
                for (SearchResult result : array) {
                    mDataList.add(result);
                }
            }
        } catch (SnappydbException e) {
            e.printStackTrace();
        } finally {
            try {
                if (snappyDB != null) snappyDB.close();
            } catch (SnappydbException e) {
                e.printStackTrace();
            }
        }
        return mDataList;
    }

    public void saveResult(SearchResult result) {
        if (mDataList == null) {
            findAll();
        }
        // remove uses SearchResult.equals, which compares names, so a repeated name moves to the
        // front instead of appearing twice: list [B, A], save A, gives [A, B].
        mDataList.remove(result);
        mDataList.add(0, result);
        DB snappyDB = null;
        try {
            snappyDB = DBFactory.open(BaseApplication.APPLICATION);
            // The whole list replaces the previous array under the same key on every save.
            snappyDB.put("SearchResult", mDataList.toArray());
        } catch (SnappydbException e) {
            e.printStackTrace();
        } finally {
            try {
                if (snappyDB != null) snappyDB.close();
            } catch (SnappydbException e) {
                e.printStackTrace();
            }
        }
    }

    public void deleteAll() {
        // Clearing instead of nulling keeps the cache marked as loaded, so a later findAll returns
        // the empty list without reading the database.
        if (mDataList != null) mDataList.clear();
        DB snappyDB = null;
        try {
            snappyDB = DBFactory.open(BaseApplication.APPLICATION);
            snappyDB.del("SearchResult");
        } catch (SnappydbException e) {
            e.printStackTrace();
        } finally {
            try {
                if (snappyDB != null) snappyDB.close();
            } catch (SnappydbException e) {
                e.printStackTrace();
            }
        }
    }

}
