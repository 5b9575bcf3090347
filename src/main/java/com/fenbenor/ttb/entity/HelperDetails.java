/*
 * Plain holder of a helper's profile fields, such as star rating, totals and phone number, all
 * kept as strings with no parsing or checks.
 */
package com.fenbenor.ttb.entity;

/**
 * 助手详情
 */
public class HelperDetails {
    public String is_pass;
    public String help_total_complaint;
    public String help_id;
    public String help_total_num;
    public String help_user_occ;
    public String headurl;
    public String help_name;
    public String help_sn;
    public String help_star;
    public String mobile_phone;
    public String help_user_server;
    public String help_user_sex;
}
