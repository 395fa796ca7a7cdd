package com.drarorel.android.component.webview.webviewmaker;

/**
 * 响应浏览器控制结果的接口
 */
public interface TextSelectionControlListener {
    /**
     * Javascript 工作 ready，可以使用WebView提供的接口, 在新建实例时，将设置此监听器
     */
    void contentReady();

    /**
     * 输出调试信息
     * @param text 由js打印输出的信息内容
     */
    void jsLog(String text);

    /**
     * 显示js最新运行发现的异常
     * @param text js异常
     */
    void jsError(String text);

    /**
     * 获取文档标题
     * @param title 文档标题
     */
    void documentTitle(String title);

    /**
     * 获取样例类型文档，当前段落的标定，只用于调试
     * @param para 示例段落
     */
    void getParaResult(String para);

    /**
     * Android 设置内容width, body >> viewport, 同时将设置 documentReady, 应该在 contentReady之后
     */
    void setContentWidth(float width);

    /**
     * 文档内容加载完成标志, 将在contentReady 之后. 程序可能还需要知道viewport中文档的显示宽度
     */
    void documentReady();

    /**
     * 进入选择模式，popup工具条应该以startRect 为基准对齐
     */
    void startSelectionMode();

    /**
     * 退出选择模式，popup工具条应该隐藏
     */
    void endSelectionMode();

    /**
     * 选择的区域已经确定
     * @param text 选择的区域文本内容
     * @param startRect 开始位置RECT，对齐的基准Rect，如果此位置为左边，需要对齐到此位置的左边， 反之，亦然。 ratio=1
     * @param endRect 终止位置的Rect，ratio= 1. 都相对于viewport
     * @param accurate 获取选择文档内容的方式是否准确，如果准确性不足，popup菜单中的功能可以相应不可用。
     */
    void selectionChanged(String text, String startRect, String endRect, boolean accurate);

    /**
     * 获取目录数据
     * @param jsontext 目录数据 json格式
     */
    void catalogReady(String jsontext);

}
