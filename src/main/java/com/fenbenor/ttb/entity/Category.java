/*
 * Help category from the server; getId parses cat_id as an int and returns 0 when it is null or
 * not numeric.
 */
package com.fenbenor.ttb.entity;

/**
 * 帮助类型
 */
public class Category {
    public String cat_id;
    public String cat_money;
    public String cat_name;
    public String cat_img;

    public long getId() {
        long id = 0;
        try {
            id = Integer.valueOf(cat_id);
        } catch (Exception e) {
        }
        return id;
    }
}
