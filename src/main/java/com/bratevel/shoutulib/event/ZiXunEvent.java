/*
 * Bundles five public values: resource id, resource type, database type, cnkiDb and an isBack
 * flag, all set once by the constructor.
 */
package com.bratevel.shoutulib.event;

public class ZiXunEvent {

    public ZiXunEvent(String resId , String resType , String dbType
            , String cnkiDb ,boolean isBack){
        this.resId = resId;
        this.isBack = isBack ;
        this.resType = resType;
        this.dbType = dbType;
        this.cnkiDb = cnkiDb;
    }

    public String resId;

    public boolean isBack ;
    public String resType;
    public String dbType ;

    public String cnkiDb ;
}
