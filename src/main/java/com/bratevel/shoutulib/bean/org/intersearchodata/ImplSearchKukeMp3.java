/*
 * Describes the KUKE_MP3BOOK source, pairing Kuke_Mp3Book items with KuKe_Mp3Book_Type types under
 * the title "库客有声读物". It keeps the base list layout, three columns and empty queries.
 */
package com.bratevel.shoutulib.bean.org.intersearchodata;

import com.bratevel.shoutulib.bean.odata.KuKe_Mp3Book_Type;
import com.bratevel.shoutulib.bean.odata.Kuke_Mp3Book;
import com.bratevel.shoutulib.bean.org.DbName;

public class ImplSearchKukeMp3 extends AbsInterSearchOdata<Kuke_Mp3Book, KuKe_Mp3Book_Type> {
    @Override
    public String getDbname() {
        return DbName.KUKE_MP3BOOK.name();
    }

    @Override
    public String getField() {
        return new Kuke_Mp3Book().getFiled();
    }

    @Override
    public Class<Kuke_Mp3Book> getClassT() {
        return Kuke_Mp3Book.class;
    }

    @Override
    public String getDbTypename() {
        return DbName.KUKE_MP3BOOK_TYPE.name();
    }

    @Override
    public Class<KuKe_Mp3Book_Type> getDbTypeClass() {
        return KuKe_Mp3Book_Type.class;
    }

    @Override
    public String getDbTypeField() {
        return new KuKe_Mp3Book_Type().getFiled();
    }

    /**
     * Returns a capitalised "Level0", unlike the base's lowercase "level0". The string is returned
     * as written, so the case is kept.
     */
    @Override
    public String getQueryField0() {
        return "Level0";
    }

    @Override
    public String getToorBarTitle() {
        return "库客有声读物";
    }

    /**
     * This is one of three sources here that return true; the other two are ImplSearchZhangyue and
     * ImplSearchZhangyueMp3Book.
     */
    @Override
    public boolean ishaveMoreType() {
        return true;
    }
}
