package com.fenbenor.ttb.entity;

import java.io.Serializable;

/**
 * 实体基类. Server fields arrive as text; the getters read null or invalid text as 0.
 */
public class Entity implements Serializable {

    protected static int getInt(String value) {
        try {
            return Integer.parseInt(value.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    protected static long getLong(String value) {
        try {
            return Long.parseLong(value.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    protected static double getDouble(String value) {
        try {
            return Double.parseDouble(value.trim());
        } catch (Exception e) {
            return 0;
        }
    }
}
