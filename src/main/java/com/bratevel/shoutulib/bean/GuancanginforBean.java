package com.bratevel.shoutulib.bean;

/**
 * 馆藏信息
 */
public class GuancanginforBean  {


    /**
     * Every field is a string, including counts and dates, so callers parse them as needed.
     */
    public String library;		//校区(凭条)
    public String sub_library;	//馆藏地(凭条 )
    public String call_no_1;	//索书号 (凭条)
    public String call_no_2;	//索书号(凭条)

    public String loan_due_date;	//截止借阅日期
    public String loan_due_hour;	//截止借阅时间

    public String guancang;		//总册数(凭条)
    public String barcode;	//条形码编号(凭条)
    public String hold_allowed;	//是否允许预借
    public String request_count;	//预约数量

    public String item_status_code;
    public String item_status;
    public String item_status_desc;

    /**
     * Holds the reservation icon state. The action runs after dialog confirmation.
     */
    public String yuyue;		//预借图标不能预借，预借，能预借      (点击项， 对话框确定后执行)
    public String description;
}
