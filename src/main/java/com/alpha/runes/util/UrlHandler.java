/*
 * Turns typed input into a loadable URL or a search URL, and decides whether a link goes to
 * another app through an Intent. smartUrlFilter normalises known schemes, guesses a scheme for
 * bare addresses and otherwise builds a search query. shouldOverrideUrlLoading passes the URL to
 * startActivityForUrl, which returns true only when an external activity was started.
 */
package com.alpha.runes.util;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.util.Patterns;
import android.webkit.URLUtil;

import java.net.URISyntaxException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UrlHandler {

    private static final String QUICKSEARCH_G="http://www.baidu.com/s?word=%s";
    private static final String QUERY_PLACE_HOLDER = "%s";
    /**
     * Case-insensitive. Group 1 is the scheme part: http, https or file followed by ://, data,
     * about or javascript followed by a colon, or any text with a colon before an @. Group 2 is
     * everything after it.
     */
    static final Pattern ACCEPTED_URI_SCHEMA=Pattern.compile("(?i)("+"(?:http|https|file):\\/\\/"+"|(?:data|about|javascript):|"+"(?:.*:.*@))"+"(.*)");

    public static String smartUrlFilter(String url,boolean canSearch){
        url=url.trim();
        boolean hasSpace=url.indexOf(' ')!=-1;
        Matcher matcher=ACCEPTED_URI_SCHEMA.matcher(url);
        if (matcher.matches()){
            String schema=matcher.group(1);
            String lcSchema=schema.toLowerCase();
            if (!lcSchema.equals(schema)){
                url=lcSchema+matcher.group(2);
            }
            if (hasSpace&&Patterns.WEB_URL.matcher(url).matches()){
                url=url.replace(" ","%20");
            }
            return url;
        }
        // A bare address with no spaces, such as example.com, gets a scheme from guessUrl. Input
        // such as "two words" falls through to a search URL, or to null when canSearch is false.
        if (!hasSpace&&Patterns.WEB_URL.matcher(url).matches()){
            return URLUtil.guessUrl(url);
        }
        if (canSearch){
            return URLUtil.composeSearchUrl(url,QUICKSEARCH_G,QUERY_PLACE_HOLDER);
        }
        return null;

    }

    public static boolean shouldOverrideUrlLoading(Activity mContext, String url){
        final Pattern ACCEPTED_URI_SCHEMA =Pattern.compile("(?i)"+"((?:http|https|file)://|(?:data|about|javascript):|.*:.*@)"+"(.*)");
        return startActivityForUrl(mContext,url);
    }

    protected static boolean startActivityForUrl(Activity mContext, String url){
        Intent intent;
        try {
            intent =Intent.parseUri(url,Intent.URI_INTENT_SCHEME);
            // BROWSABLE plus a cleared component and selector restrict the launch to activities that
            // accept browsable intents, not a component named in the URI.
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.setComponent(null);
            intent.setSelector(null);
            if (mContext.getPackageManager().resolveActivity(intent,0) == null){
                return false;
            }else {
                // 普通网页地址不交给外部应用处理
                if (ACCEPTED_URI_SCHEMA.matcher(url).matches()){
                    return false;
                }else {
                    // Other schemes that resolve to an activity, for example tel:, are launched
                    // here; -1 means no result is expected back.
                    return mContext.startActivityIfNeeded(intent, -1);
                }

            }
        } catch (URISyntaxException e) {
            Log.w("Browser", "Bad URI " + url + ": " + e.getMessage());
            return false;
        }
    }
}
