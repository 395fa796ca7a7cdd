/*
 * Same three-level shape as XmlZhangyueMp3Root but holding Cp text chapters. Reach them with
 * getCb().getCls().getCp(), checking each level for null.
 */
package com.bratevel.shoutulib.bean.org.zhangyue;

import java.util.List;

/**
 * The chapter catalogue of a ZhangYue book: cb (the book) holds cls (the catalogue), which holds
 * the cp chapters.
 */
public class XmlZhangyueRoot {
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
        private List<Cp> cp;

        public List<Cp> getCp() {
            return cp;
        }
    }
}
