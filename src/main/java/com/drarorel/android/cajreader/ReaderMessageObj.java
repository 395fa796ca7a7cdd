/*
 * Forwards each message arriving through ReaderMessage or ReaderMessage1 to the listener given at
 * construction. The long and int pair and the single String reach different onReaderMessage
 * overloads. The listener must be non-null, since every call dereferences it.
 */
package com.drarorel.android.cajreader;

/*
*与JNI通信的信息处理
*/
public class ReaderMessageObj {

    private ReaderMessageListener mListener = null;

    public ReaderMessageObj(ReaderMessageListener listener) {
        this.mListener = listener;
    }

    /**
     * JNI 回调函数的定义，不允许修改!!
     */
    public void ReaderMessage(int msg, long param1, int param2) {
        mListener.onReaderMessage(msg, param1, param2);
    }

    public void ReaderMessage1(int msg, String param) {
        mListener.onReaderMessage(msg, param);
    }

    /**
     * 接收 JNI 消息的接口
     */
    public interface ReaderMessageListener {
        /**
         * JNI 回调函数的定义，不允许修改!!
         */
        void onReaderMessage(int msg, long param1, int param2);

        void onReaderMessage(int msg, String param);
    }
}
