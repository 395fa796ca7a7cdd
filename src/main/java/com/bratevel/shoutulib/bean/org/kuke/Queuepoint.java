/*
 * Serializable, with a single field, queuepointid, that is read through its getter.
 */
package com.bratevel.shoutulib.bean.org.kuke;

import java.io.Serializable;

/**
 * One part of a Kuke video; its id is the partNo of the address request.
 */
public class Queuepoint implements Serializable {
    private String queuepointid;

    public String getQueuepointid() {
        return queuepointid;
    }
}
