package com.bratevel.shoutulib.bean;

public class GuancanginforBeanOld {

    public String call_no_1;//索取号1
    /**
     * Only call_no_1 is shown by GuancanginforAdapterOld; this field is not read there.
     */
    public String call_no_2;//索取号2
    public String hold_allowed;//是否可以被预约
    /**
     * An empty value is shown as on the shelf by GuancanginforAdapterOld.
     */
    public String loan_due_date;//应还日期
    public String loan_due_hour;//应还时间点
    public String library;//对应总馆，朝阳馆等
    public String sub_library;//各分馆
    public String guancang;//馆藏地

    public String barcode;//条码
    public String item_status;//资料状态
    public String description;//描述*no use

    //没有馆藏，国图默认(正在采（编）中)
    public String item_status_code;
    public String item_status_desc;

    public String request_count;//预约数
    public String yuyue;//当前人是否已经预约


}
