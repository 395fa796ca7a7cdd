/*
 * Holds a labelled list of MeetProjectBean entries. rows starts as an empty list and grows through
 * addMeetProjectBean in call order. Both classes are Serializable.
 */
package com.bratevel.shoutulib.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**  小会-该会议投稿人论文 */
public class MeetListBean implements Serializable {

    public String label;
    /**
     * Initialised at construction, so rows is non-null until something reassigns it; duplicates
     * are kept.
     */
    public ArrayList<MeetProjectBean> rows = new ArrayList<MeetProjectBean>();

    public void addMeetProjectBean(MeetProjectBean bean) {
        rows.add(bean);
    }

    /**
     * As a non-static inner class, a MeetProjectBean can only be created through an enclosing
     * MeetListBean instance, for example list.new MeetProjectBean().
     */
    public class MeetProjectBean implements Serializable {

        public String id;
        public String conferencename; //投稿会议名
        public String begindate;
        public String title;//论文名称
        public String type; //类型
        public String realname;// 真实名字
        public String expcode; //摘要编号
        public String username;
        public String time;

        @Override
        public String toString() {
            return "MeetProjectBean{" +
                    "id='" + id + '\'' +
                    ", conferencename='" + conferencename + '\'' +
                    ", begindate='" + begindate + '\'' +
                    ", title='" + title + '\'' +
                    ", type='" + type + '\'' +
                    ", realname='" + realname + '\'' +
                    ", expcode='" + expcode + '\'' +
                    ", username='" + username + '\'' +
                    ", time='" + time + '\'' +
                    '}';
        }
    }
}
