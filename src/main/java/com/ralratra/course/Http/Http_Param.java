package com.ralratra.course.Http;

import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

/**
 * Joins request parameters as k=v&k=v in key order: all of them for the signature, and without the
 * secret (which it removes from the map) for the query.
 */
public class Http_Param {

    public static String param(TreeMap<String, String> param) {
        StringBuilder sb = new StringBuilder();
        Iterator<Map.Entry<String, String>> it = param.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, String> entry = it.next();
            sb.append(entry.getKey() + "=" + entry.getValue());
            if (it.hasNext()) {
                sb.append("&");
            }
        }
        return sb.toString();
    }

    public static String remove_param(TreeMap<String, String> param) {
        param.remove("secret");
        return param(param);
    }
}
