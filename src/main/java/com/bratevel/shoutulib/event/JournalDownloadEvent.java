package com.bratevel.shoutulib.event;

/**
 * Acadmic期刊下载
 */

public class JournalDownloadEvent {

}
