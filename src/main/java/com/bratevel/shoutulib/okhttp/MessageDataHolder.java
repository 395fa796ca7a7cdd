/*
 * A plain carrier: the sender fills the fields and the main-thread handler reads them.
 */
package com.bratevel.shoutulib.okhttp;

/**
 * What OkHttpUtil3 puts in Message.obj: the callback to call, the answer (or the error text) and
 * the caller's backString.
 */
public class MessageDataHolder {
	public Object callBackObj;
	public String response;
	public String backString;
}
