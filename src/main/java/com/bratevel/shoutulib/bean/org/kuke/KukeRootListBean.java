/*
 * Generic over the record type, so one class serves every catalogue list, with the TypeToken
 * supplying T.
 */
package com.bratevel.shoutulib.bean.org.kuke;

import java.util.List;

/**
 * Reply of the Kuke catalogue requests: the records under "data", read with a TypeToken for T.
 */
public class KukeRootListBean<T> {
    private List<T> data;

    public List<T> getData() {
        return data;
    }
}
