/*
 * Reading goes through SafeSharePreferenceUtils.getString with a null default and then
 * JsonUtil.parseJsonToBean. An absent key and stored text that Gson cannot parse therefore both
 * give null.
 */
package com.cymetro.utils;

import com.cymetro.constant.Constant;
import com.cymetro.entity.UserCode;
import com.google.gson.Gson;

/**
 * The signed-in user, kept as JSON in the preferences under Constant.USER_INFO.
 */
public class CacheUtils {

    /**
     * The cached user, null when none is cached.
     */
    public static UserCode.Result getUserResult() {
        return JsonUtil.parseJsonToBean(SafeSharePreferenceUtils.getString(Constant.USER_INFO, null), UserCode.Result.class);
    }

    /**
     * Caches the user; null clears the cache.
     */
    public static void setUserResult(UserCode.Result result) {
        // Removing the key on null is what makes getUserResult return null afterwards.
        SafeSharePreferenceUtils.saveString(Constant.USER_INFO, result == null ? null : new Gson().toJson(result));
    }
}
