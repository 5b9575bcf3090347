/*
 * Account fund totals kept as server strings; getMoney parses user_money and returns 0 when it is
 * null or not an integer.
 */
package com.fenbenor.ttb.entity;

/**
 * 资金统计
 */
public class AccountInfo {
    public String user_money;//账户余额 分
    public String frozen_money;//冻结资金 分
    public String user_id;

    public int getMoney() {
        int money = 0;
        try {
            money = Integer.valueOf(user_money);
        } catch (Exception e) {
        }
        return money;
    }
}
