/*
 * Plain holder of four string fields that are set and read directly; days is kept as text.
 */
package com.bratevel.shoutulib.bean;

/**
 * 到期提醒: a loan that is due soon, with the days left.
 */
public class DaoqiMsgBean {
    public String title;        //书名
    public String loan_date;    //借阅日期
    public String due_date;     //应还日期
    public String days;         //剩余天数
}
