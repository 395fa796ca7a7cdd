/*
 * Plain data holder for the account returned after login: token, user type, personal and card
 * details, and binding info.
 */
package com.bratevel.shoutulib.bean;

/**
 * 登录后的实体
 */

public class LoginBean {

    public String token;
    public String userType;
    public String address;
    public String name;
    public String gender;
    public String birthDate;
    public String cardno;
    public String borId;
    public String mobile;
    public String cardAccount;
    public String bindType;
    public String mobileUser;
    public String registrationDate;//读者证领取时间

    /**
     * Every field is listed except registrationDate, so that value never appears in the printed
     * text; unset strings print as 'null'.
     */
    @Override
    public String toString() {
        return "LoginBean{" +
                "token='" + token + '\'' +
                ", userType='" + userType + '\'' +
                ", address='" + address + '\'' +
                ", name='" + name + '\'' +
                ", gender='" + gender + '\'' +
                ", birthDate='" + birthDate + '\'' +
                ", cardno='" + cardno + '\'' +
                ", borId='" + borId + '\'' +
                ", mobile='" + mobile + '\'' +
                ", cardAccount='" + cardAccount + '\'' +
                ", bindType='" + bindType + '\'' +
                ", mobileUser='" + mobileUser + '\'' +
                '}';
    }
}
