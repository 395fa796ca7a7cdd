// Small working replacement for AgentWeb (com.just.agentweb): the chrome client an AgentWeb page
// takes; it is android.webkit.WebChromeClient as it stands.
package com.just.agentweb;

public class WebChromeClient extends android.webkit.WebChromeClient {
}
