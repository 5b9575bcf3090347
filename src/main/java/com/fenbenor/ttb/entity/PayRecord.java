/*
 * A single payment or refund log entry. Its getters parse the string fields, format fen as yuan
 * and turn seconds into milliseconds.
 */
package com.fenbenor.ttb.entity;

/**
 * 单个的付款和退款记录
 */
public class PayRecord extends Entity {

    public int pay_status;
    public String order_sn;
    public String log_money;
    public String time;
    public String log_type;
    public String order_id;
    public String log_id;
    public String help_id;
    public String is_frozen;
    public String log_desc;
    public String user_id;

    public long getLogId() {
        // Parsed with getInt, then widened to long.
        return getInt(log_id);
    }

    public String getMoney() {
        int money = getInt(log_money);
        // Formats fen as two-decimal yuan, e.g. log_money "1250" gives "12.50".
        return String.format("%.2f", money / 100f);
    }

    public long getTime() {
        return getLong(time) * 1000;
    }

    public int getType() {
        return getInt(log_type);
    }
}
