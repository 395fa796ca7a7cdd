package com.bratevel.shoutulib.bean;

/** 
	  *描述:   当前借阅
	  */
public class NowBorrowBean {
	public String  author;		//作者
	public String  title;		//书名
	public String  collection;	//馆藏地
	public String  loan_date;	//借阅时间
	public String  loan_hour;	//借阅时间
	public String  due_date;	//应还日期
	public String  due_hour;	//应还时间
	public String  returned_date;	//已还日期 借阅信息中返回
	public String  returned_hour;	//已还时间 借阅信息中返回
	public String  imprint;		//索书号
	/**
	 * Overdue is decided by comparing due_date numerically with today. dueflag reports it, with 0
	 * meaning normal and 1 meaning overdue.
	 */
	public String  call_no;		//馆藏地(parseFloat(due_date) < parseFloat(today)表示逾期)     dueflag   0(正常) 1（逾期）
	public String dueflag;
	public String sub_library;		//校区 不做显示
	public String  no_renewal;	//是否续借
	public String  z36_doc_number;		//文档编号
	public String year;	//年
	public String z30_barcode;		//条形码编号
}
