/*
 * Search result whose equality and hash depend only on name, so entries with one name but other
 * coordinates or address count as the same.
 */
package com.fenbenor.ttb.entity;

import java.io.Serializable;

/**
 * 搜索结果，按名称判断是否相同
 */
public class SearchResult extends Entity implements Serializable{
    public String address;
    public double lat;
    public double lng;
    public String name;

    @Override
    public int hashCode() {
        return name.hashCode();
    }

    @Override
    public boolean equals(Object o) {
        if (o == null) return false;
        if (this == o) return true;
        // SearchResultHelper.saveResult relies on this match to replace an earlier entry with the
        // same name.
        if (o instanceof SearchResult && this.name.equals(((SearchResult) o).name)) {
            return true;
        }
        return false;
    }
}
