/*
 * Nests the three levels, so the chapters are reached through getCb().getCls().getCp(). No level
 * is initialised, so each step needs its own null check.
 */
package com.bratevel.shoutulib.bean.org.zhangyue;

import java.util.List;

/**
 * The chapter catalogue of a ZhangYue audio book, read from its XML: cb (the book) holds cls (the
 * catalogue), which holds the cp chapters.
 */
public class XmlZhangyueMp3Root {
    private Cb cb;

    public Cb getCb() {
        return cb;
    }

    public static class Cb {
        private Cls cls;

        public Cls getCls() {
            return cls;
        }
    }

    public static class Cls {
        private List<CpMp3> cp;

        public List<CpMp3> getCp() {
            return cp;
        }
    }
}
