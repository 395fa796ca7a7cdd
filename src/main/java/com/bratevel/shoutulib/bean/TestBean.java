package com.bratevel.shoutulib.bean;

import java.io.Serializable;

public class TestBean implements Serializable{
    /**
     * Same layout as CollectBean, so changes to one do not carry over to the other.
     */
    public String title;	//收藏的资源标题 期刊资源title 拼接  thname+year+issue+期
    public String type;	//收藏的资源类型 hj = 中文期刊， yw =外文期刊，wz = 文章，hy =会议，dt = 导图
    public String res_id;	//收藏资源id 期刊是 期刊id_year_issue 约定 中文期刊每期为2位
    public String pub_time;	//收藏时间 DateTime.Now.ToString("yyyy-MM-dd HH:mm")
}
