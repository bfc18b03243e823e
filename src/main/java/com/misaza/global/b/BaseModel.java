/*
 * Root of the response models; its parseJson reads nothing, so the chain of super.parseJson calls
 * ends here.
 */
package com.misaza.global.b;

import com.misaza.global.d.JsonModel;

import org.json.JSONObject;

public abstract class BaseModel extends JsonModel {

    protected BaseModel() {
        super();
    }

    @Override
    public void parseJson(JSONObject json) {
        // nop
    }

}
