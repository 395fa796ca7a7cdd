// Small working replacement for OkGo (com.lzy.okgo): the record of one download task; the app
// keeps a book's id, title and cover in its three extras.
package com.lzy.okgo.model;

import java.io.Serializable;

/**
 * Only the three extras exist here; OkGo's Progress also carries the URL, file, sizes and status.
 */
public class Progress implements Serializable {
    public Serializable extra1;
    public Serializable extra2;
    public Serializable extra3;
}
