/*
 * Keeps only the address string; any other field in the reply is not kept.
 */
package com.bratevel.shoutulib.bean.org.kuke;

/**
 * Reply of the Kuke video address request: the playable address under "data".
 */
public class KukeRootBean {
    private String data;

    public String getData() {
        return data;
    }
}
