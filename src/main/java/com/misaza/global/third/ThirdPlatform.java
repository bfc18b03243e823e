/*
 * Supported login platforms, each with the server's user type number.
 */
package com.misaza.global.third;

/**
 * 第三方登录平台, userType 为服务器的用户类型.
 */
public enum ThirdPlatform {
    TOURIST(0),
    FB(1),
    GOOGLE(2);

    private final int userType;

    ThirdPlatform(int userType) {
        this.userType = userType;
    }

    public int getUserType() {
        return userType;
    }
}
