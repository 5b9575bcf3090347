/*
 * Plain holder of a help record's string fields as received, with no parsing of its own.
 */
package com.fenbenor.ttb.entity;

/**
 * 助手详情
 */
public class HelpDetail extends Entity {
    public String help_id;
    public String m_id;
    public String position;
    public String position_name;
    public String mess_time;
    public String order_id;
    public String pic_url;
}
