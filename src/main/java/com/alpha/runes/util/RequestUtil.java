/*
 * Sends HTTP requests on a new background thread per call and hands back the response text. The
 * two POST methods have the same body. They write a JSON string with device headers taken from
 * BuildUtil and report through RunesManagerGetTokenCallback, calling onSuccess or onFailed
 * directly on that worker thread, so callers must switch to the main thread themselves before
 * touching views. The GET method instead sends an android.os.Message to the given Handler: what is
 * the caller's type, arg1 is HAND_REQUEST_SUCCESS or HAND_REQUEST_FAILURE, and obj holds the body
 * or an error text.
 */
package com.alpha.runes.util;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.alpha.runes.callback.RunesManagerGetTokenCallback;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;

public class RequestUtil {

    /**
     * Used only as the connect timeout, in milliseconds: 60 * 1000 = 60000.
     */
    private static final int REQUEST_TIMEOUT = 60 *1000;//设置请求超时60秒钟
    /**
     * These go into Message.arg1, so a Handler can tell the outcome apart from Message.what, which
     * carries the caller's request type.
     */
    public static final int HAND_REQUEST_SUCCESS =300 ;//请求成功
    public static final int HAND_REQUEST_FAILURE =400 ;//请求失败

    /**
     * A null URL returns at once with no callback at all, so the caller gets neither onSuccess nor
     * onFailed. Any other failure, including a malformed URL (MalformedURLException is an
     * IOException), ends in onFailed.
     */
    public static void postJsonData(final String reqUrl, final String jsonParam, Context context, final RunesManagerGetTokenCallback runesManagerGetTokenCallback, final int type) {
        if (reqUrl==null){
            return;
        }
        // Each call starts its own thread, so several calls in a row run concurrently and their
        // callbacks arrive in no fixed order.
        new Thread(){
            @Override
            public void run() {
                super.run();
                try {
                    URL url=new URL(reqUrl);
                    HttpURLConnection conn= (HttpURLConnection) url.openConnection();
                    conn.setDoOutput(true);
                    conn.setConnectTimeout(REQUEST_TIMEOUT);
                    conn.setDoInput(true);
                    conn.setUseCaches(false);
                    conn.setInstanceFollowRedirects(true);
                    conn.setRequestMethod("POST");
                    conn.setRequestProperty("Content-Type", "application/json");
                    // Length is counted in UTF-8 bytes, not characters, to match the writer below:
                    // {"a":"中"} is 9 characters but 11 bytes.
                    conn.setRequestProperty("Content-Length", String.valueOf(jsonParam.getBytes("UTF-8").length));
                    // Device details travel as custom request headers, not inside the JSON body.
                    conn.setRequestProperty("model", BuildUtil.MODEL);
                    conn.setRequestProperty("chip", BuildUtil.HARDWARE);
                    conn.setRequestProperty("version", BuildUtil.osVersion);
                    conn.setRequestProperty("brand", BuildUtil.BRAND);
                    conn.setRequestProperty("cpu", BuildUtil.CPU_ABI);

                    // The body must be written and the stream closed before getResponseCode, which
                    // sends the request and waits for the reply.
                    OutputStreamWriter out = new OutputStreamWriter(conn.getOutputStream(), "UTF-8"); // utf-8编码
                    out.append(jsonParam);
                    out.flush();
                    out.close();

                    // Only exactly 200 counts as success. Any other status, including 201 or 204,
                    // goes to onFailed with the code appended, e.g. 请求错误,500.
                    if (conn.getResponseCode() == 200) {
                        BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
                        String lines = "";
                        String line;
                        // readLine strips line breaks, so a body of a newline b arrives as "ab";
                        // the receiver never sees the original line structure.
                        while ((line = reader.readLine()) != null) {
                            lines += line;
                        }
                        reader.close();

                        Message msg=new Message();
                        msg.obj=lines;
                        msg.arg1=HAND_REQUEST_SUCCESS;
                        msg.what=type;
                        // Receives the whole body joined into one string, still on the worker
                        // thread.
                        runesManagerGetTokenCallback.onSuccess(lines);
                    }else {
                        Message msg=new Message();
                        msg.obj="请求错误,"+conn.getResponseCode();
                        msg.arg1=HAND_REQUEST_FAILURE;
                        msg.what=type;
                        runesManagerGetTokenCallback.onFailed("请求错误,"+conn.getResponseCode());
                    }
                } catch (IOException e) {
                    // Connection, write and read errors all collapse into the same fixed text, so
                    // the callback cannot tell which step failed.
                    e.printStackTrace();
                    Message msg=new Message();
                    msg.obj="请求异常,请检查网络";
                    msg.arg1=HAND_REQUEST_FAILURE;
                    msg.what=type;
                    runesManagerGetTokenCallback.onFailed("请求异常,请检查网络");
                }
            }
        }.start();
    }

    /**
     * Same request, headers, timeout and result handling as postJsonData; a change to either one
     * has to be copied to the other to keep them alike.
     */
    public static void getSpeedModel(final String reqUrl, final String jsonParam, Context context, final RunesManagerGetTokenCallback runesManagerGetTokenCallback, final int type) {
        if (reqUrl==null){
            return;
        }
        new Thread(){
            @Override
            public void run() {
                super.run();
                try {
                    URL url=new URL(reqUrl);
                    HttpURLConnection conn= (HttpURLConnection) url.openConnection();
                    conn.setDoOutput(true);
                    conn.setConnectTimeout(REQUEST_TIMEOUT);
                    conn.setDoInput(true);
                    conn.setUseCaches(false);
                    conn.setInstanceFollowRedirects(true);
                    conn.setRequestMethod("POST");
                    conn.setRequestProperty("Content-Type", "application/json");
                    conn.setRequestProperty("Content-Length", String.valueOf(jsonParam.getBytes("UTF-8").length));
                    conn.setRequestProperty("model", BuildUtil.MODEL);
                    conn.setRequestProperty("chip", BuildUtil.HARDWARE);
                    conn.setRequestProperty("version", BuildUtil.osVersion);
                    conn.setRequestProperty("brand", BuildUtil.BRAND);
                    conn.setRequestProperty("cpu", BuildUtil.CPU_ABI);

                    OutputStreamWriter out = new OutputStreamWriter(conn.getOutputStream(), "UTF-8"); // utf-8编码
                    out.append(jsonParam);
                    out.flush();
                    out.close();

                    if (conn.getResponseCode() == 200) {
                        BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
                        String lines = "";
                        String line;
                        while ((line = reader.readLine()) != null) {
                            lines += line;
                        }
                        reader.close();

                        Message msg=new Message();
                        msg.obj=lines;
                        msg.arg1=HAND_REQUEST_SUCCESS;
                        msg.what=type;
                        runesManagerGetTokenCallback.onSuccess(lines);
                    }else {
                        Message msg=new Message();
                        msg.obj="请求错误,"+conn.getResponseCode();
                        msg.arg1=HAND_REQUEST_FAILURE;
                        msg.what=type;
                        runesManagerGetTokenCallback.onFailed("请求错误,"+conn.getResponseCode());
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    Message msg=new Message();
                    msg.obj="请求异常,请检查网络";
                    msg.arg1=HAND_REQUEST_FAILURE;
                    msg.what=type;
                    runesManagerGetTokenCallback.onFailed("请求异常,请检查网络");
                }
            }
        }.start();
    }

    /**
     * 使用Get方式获取数据
     * @param getUrl    请求的Url
     * @param handler   接收结果的Handler
     */
    public static void getData(final String getUrl, final Handler handler, final int type){
        // A null handler still performs the whole request, but the result is discarded.
        new Thread(){
            @Override
            public void run() {
                super.run();
                try {
                    URL url=new URL(getUrl);
                    HttpURLConnection conn= (HttpURLConnection) url.openConnection();
                    conn.setConnectTimeout(REQUEST_TIMEOUT);
                    //设置请求方式
                    conn.setRequestMethod("GET");
                    // connect() opens the connection explicitly; getResponseCode below would
                    // otherwise do it implicitly.
                    conn.connect();
                    if (conn.getResponseCode()==200){
                        InputStream inputStream=conn.getInputStream();
                        BufferedReader reader=new BufferedReader(new InputStreamReader(inputStream,"utf-8"));
                        String lines = "";
                        String line;
                        while ((line=reader.readLine())!=null){
                            lines+=line;
                        }
                        reader.close();
                        // The connection is released only after the body is fully read and the
                        // reader closed.
                        conn.disconnect();
                        if (handler!=null){
                            Message msg=new Message();
                            msg.obj=lines;
                            msg.arg1=HAND_REQUEST_SUCCESS;
                            msg.what=type;
                            handler.sendMessage(msg);
                        }
                    }else {
                        // A non-200 reply still builds the failure message, but sends it only if a
                        // handler was given.
                        Message msg=new Message();
                        msg.obj="请求错误,"+conn.getResponseCode();
                        msg.arg1=HAND_REQUEST_FAILURE;
                        msg.what=type;
                        if (handler!=null){
                            handler.sendMessage(msg);
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    Message msg=new Message();
                    msg.obj="请求异常,请检查网络";
                    msg.arg1=HAND_REQUEST_FAILURE;
                    msg.what=type;
                    if (handler!=null){
                        handler.sendMessage(msg);
                    }
                }
            }
        }.start();
    }

}
