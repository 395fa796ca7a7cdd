/*
 * Contract for a serializable chapter entry that exposes an id and a name.
 */
package com.bratevel.shoutulib.bean.org;

import java.io.Serializable;

public interface InterChapter extends Serializable {

    /** 必须实现 */
     String getChapterId();

    /** 必须实现 */
     String getChapterName();


}
