package com.misaza.global.a;

/**
 * 服务器地址: 系统属性 hg.server 设定时用它, 否则用 ServerConfig 中初始化时给出的地址.
 */
public class ServerAddress {

    @Override
    public String toString() {
        String server = System.getProperty("hg.server");
        return server != null ? server : ServerConfig.getUrlServer();
    }
}
