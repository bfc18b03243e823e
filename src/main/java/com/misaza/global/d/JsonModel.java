/*
 * Base for data models that fill themselves from a JSON object.
 */
package com.misaza.global.d;

import org.json.JSONObject;

/**
 * 可由服务器返回的 JSON 填充的数据模型.
 */
public abstract class JsonModel {

    public abstract void parseJson(JSONObject json);
}
