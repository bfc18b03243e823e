/*
 * Maps a resource id to the id with the same name and type in the context's own package, using
 * getIdentifier, which returns 0 when no such resource exists.
 */
package com.misaza.global.util;

import android.content.Context;
import android.content.res.Resources;

/**
 * 资源工具: 按类型和名称在当前应用中查找资源 id.
 */
public final class ResUtil {

    private ResUtil() {
    }

    /** 当前应用中与 id 同类型同名称的资源 id */
    public static int getResId(Context context, int id) {
        Resources res = context.getResources();
        return res.getIdentifier(res.getResourceEntryName(id), res.getResourceTypeName(id), context.getPackageName());
    }

    public static int getStringId(Context context, int id) {
        Resources res = context.getResources();
        // The type is forced to string, whatever the type of id.
        return res.getIdentifier(res.getResourceEntryName(id), "string", context.getPackageName());
    }
}
