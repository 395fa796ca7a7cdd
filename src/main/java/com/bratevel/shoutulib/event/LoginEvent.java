/*
 * Carries the LoginBean given to its constructor in a public field.
 */
package com.bratevel.shoutulib.event;

import com.bratevel.shoutulib.bean.LoginBean;

/**
 * 登录对象
 */

public class LoginEvent {
    public LoginBean mLoginBean;
    public LoginEvent(LoginBean loginBean) {
        this.mLoginBean = loginBean;
    }
}
