package com.bratevel.shoutulib.event;

/**
 * acadmic下载
 */

public class AcademicDownloadEvent {

}
