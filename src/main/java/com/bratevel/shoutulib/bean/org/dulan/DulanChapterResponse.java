/*
 * Specializes DulanResponse with DulanChapter as its type argument and adds no members of its own.
 */
package com.bratevel.shoutulib.bean.org.dulan;

public class DulanChapterResponse extends DulanResponse<DulanChapter> {
}
