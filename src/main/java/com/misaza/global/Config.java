/*
 * Mutable holder for SDK settings plus a string map of third-party parameters. copyFrom replaces
 * every value with another instance's, filling this object's own array and map instead of sharing
 * them.
 */
package com.misaza.global;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * SDK 配置信息: gameId, productCode, productKey, projectId, urlServer, 日志开关和第三方平台参数.
 */
public class Config {

    private String gameId;
    private String productCode;
    private String productKey;
    private String projectId;
    private boolean log;
    private String[] urlServer;
    /**
     * Final and owned by this object; copyFrom refills it rather than adopting the other config's
     * map.
     */
    private final Map<String, String> thirdExtras = new HashMap<>();

    public String getGameId() {
        return gameId;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public String getProductCode() {
        return productCode;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public String getProductKey() {
        return productKey;
    }

    public void setProductKey(String productKey) {
        this.productKey = productKey;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public boolean isLog() {
        return log;
    }

    public void setLog(boolean log) {
        this.log = log;
    }

    public String[] getUrlServer() {
        return urlServer;
    }

    public void setUrlServer(String[] urlServer) {
        this.urlServer = urlServer;
    }

    /** 第三方平台参数, 如 FB_APP_ID */
    public void putThirdExtra(String key, String value) {
        thirdExtras.put(key, value);
    }

    public String getThirdExtra(String key) {
        return thirdExtras.get(key);
    }

    /** 复制另一份配置的全部值 */
    public void copyFrom(Config other) {
        // Copying onto itself would clear thirdExtras before putAll reads from that same map,
        // losing every extra.
        if (other == this) {
            return;
        }
        gameId = other.gameId;
        productCode = other.productCode;
        productKey = other.productKey;
        projectId = other.projectId;
        log = other.log;
        // Cloning keeps later edits to the other config's array from showing here; a null array
        // stays null.
        urlServer = other.urlServer == null ? null : other.urlServer.clone();
        thirdExtras.clear();
        thirdExtras.putAll(other.thirdExtras);
    }

    @Override
    public String toString() {
        return "Config{gameId=" + gameId + ", productCode=" + productCode + ", projectId=" + projectId
                + ", log=" + log + ", urlServer=" + Arrays.toString(urlServer) + ", thirdExtras=" + thirdExtras + "}";
    }
}
