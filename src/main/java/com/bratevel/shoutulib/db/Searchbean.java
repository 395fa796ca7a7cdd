/*
 * Maps one row of the searchbean table for ORMLite: a generated integer Id plus orgtype,
 * searchcontent, userid and inserttime columns, each with a plain getter and setter.
 */
package com.bratevel.shoutulib.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;

@DatabaseTable(tableName = "searchbean")
public class Searchbean {
    /**
     * The database assigns this value on insert. It stays 0 on a bean built in code until the bean
     * is saved, which is also what OneTableDao's raw queries leave it at.
     */
    @DatabaseField(columnName = "Id", generatedId = true, unique = true)
    private int Id;

    public int getOrgtype() {
        return orgtype;
    }

    public void setOrgtype(int orgtype) {
        this.orgtype = orgtype;
    }

    @DatabaseField(columnName = "orgtype")
    private int   orgtype;



    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }


    @DatabaseField(columnName = "searchcontent")
    private String searchcontent;

    public String getSearchcontent() {
        return searchcontent;
    }

    public void setSearchcontent(String searchcontent) {
        this.searchcontent = searchcontent;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public Date getInserttime() {
        return inserttime;
    }

    public void setInserttime(Date inserttime) {
        this.inserttime = inserttime;
    }

    @DatabaseField(columnName = "userid")
    private String userid ;

    @DatabaseField(columnName = "inserttime")
    private Date inserttime;


}
