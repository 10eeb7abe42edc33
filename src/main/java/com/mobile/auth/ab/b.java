/*
 * Builds a parameter string from a JSON object body. The body's top-level keys are copied, with
 * values as strings, into a TreeMap so they come out in natural String order, then joined as
 * key=value pairs separated by signExt. For {"b":1,"a":"x"} with "&", the result is "a=x&b=1". A
 * parse failure leaves an empty result, and a Throwable escaping that returns null.
 */
package com.mobile.auth.ab;

import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;

public class b {
    public b() {
    }

    public static String a(String bodyString, String signExt) {
        try {
            StringBuffer queryString = new StringBuffer();

            try {
                // An invalid body throws here, before any pair is appended, so the method returns
                // an empty string.
                TreeMap<?, ?> sortedMap = a(new JSONObject(bodyString).toString());
                boolean firstTime = true;
                Iterator i = sortedMap.entrySet().iterator();

                while(i.hasNext()) {
                    Map.Entry entry = (Map.Entry)i.next();
                    queryString.append(firstTime ? "" : signExt).append((String)entry.getKey()).append("=").append(entry.getValue() == null ? "" : entry.getValue());
                    firstTime = false;
                }
            } catch (Exception e) {
                d.a(e);
            }

            return queryString.toString();
        } catch (Throwable e) {
            try {
                com.mobile.auth.gatewayauth.a.a(e);
                return null;
            } catch (Throwable e1) {
                com.mobile.auth.gatewayauth.a.a(e1);
                return null;
            }
        }
    }

    /**
     * getString turns each top-level value into text, so numbers and nested objects appear in
     * their JSON text form. Only top-level keys are sorted.
     */
    private static TreeMap<?, ?> a(String bodyString) {
        try {
            try {
                JSONObject jsonObject = new JSONObject(bodyString);
                TreeMap<String, Object> sortedMap = new TreeMap<>();
                Iterator keyIterator = jsonObject.keys();

                while(keyIterator.hasNext()) {
                    String key = (String)keyIterator.next();
                    sortedMap.put(key, jsonObject.getString(key));
                }

                return sortedMap;
            } catch (Exception e) {
                d.a(e);
                return null;
            }
        } catch (Throwable e) {
            try {
                com.mobile.auth.gatewayauth.a.a(e);
                return null;
            } catch (Throwable e1) {
                com.mobile.auth.gatewayauth.a.a(e1);
                return null;
            }
        }
    }
}
