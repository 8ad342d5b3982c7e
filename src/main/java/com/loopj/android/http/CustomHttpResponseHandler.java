/*
 * Turns HTTP responses into typed callbacks. A success body is parsed with Gson into the entity
 * class and posted as a message, then unpacked in handleMessage into onSuccess(int, T). A failure
 * is sorted into a negative code for onHttpError, or sent to onErrorCodeError when the body is
 * JSON with an errorCode field. Subclasses override those three callbacks, while the failure and
 * message entry points are final. A parse failure on the success path is resent through
 * sendFailureMessage, so it meets the same error sorting.
 */
package com.loopj.android.http;

import android.os.Message;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.loopj.android.http.apis.smartmedical.LogTool;

import cz.msebera.android.httpclient.Header;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import cz.msebera.android.httpclient.conn.ConnectTimeoutException;
import cz.msebera.android.httpclient.conn.HttpHostConnectException;
import org.json.JSONException;
import org.json.JSONObject;

public class CustomHttpResponseHandler<T> extends AsyncHttpResponseHandler {
    /**
     * Message "what" value for parsed success results; handleMessage takes it and passes every
     * other value to the parent.
     */
    protected static final int SUCCESS_JSON_MESSAGE = 100;
    public final Class<T> entityClass;

    protected void onSuccess(int statusCode, T resModel) {
    }

    public void onErrorCodeError(int errorCode, String errorMessage) {
    }

    public void onHttpError(int errorCode, String errorMessage) {
    }

    public CustomHttpResponseHandler(Class<T> entityClass) {
        this.entityClass = entityClass;
    }

    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        // The body bytes are decoded with the platform default charset, and a null body stays
        // null.
        onFailure(error, responseBody == null ? null : new String(responseBody));
    }

    public final void onFailure(Throwable error) {
    }

    public final void onFailure(Throwable error, String response) {
        LogTool.e("onFailure", "onFailure: " + response);
        // Network exception types are checked before any body parsing: -1 means the host could not
        // be resolved or reached, -2 a timeout, and -3 a body that is null, not JSON or has no
        // errorCode.
        if ((error instanceof UnknownHostException) || (error instanceof HttpHostConnectException)) {
            onHttpError(-1, response);
        } else if ((error instanceof SocketTimeoutException) || (error instanceof ConnectTimeoutException)) {
            onHttpError(-2, response);
        } else try {
            if (response == null) {
                onHttpError(-3, response);
                return;
            }
            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject.has("errorCode")) {
                int errorCode = jsonObject.getInt("errorCode");
                // If errorMessage is absent, getString throws JSONException, so the catch reports
                // -3 instead.
                String errorMessage = jsonObject.getString("errorMessage");
                onErrorCodeError(errorCode, errorMessage);
            } else {
                onHttpError(-3, response);
            }
        } catch (JSONException e) {
            onHttpError(-3, response);
        }
    }

    public final void sendSuccessMessage(int statusCode, String responseBody) {
        LogTool.e("SendMessage", "CustomHttpResponseHandler SendMessage: " + responseBody);
        // 204 No Content skips parsing and posts a null entity, which handleMessage reports as -4.
        if (statusCode == 204) {
            sendMessage(obtainMessage(SUCCESS_JSON_MESSAGE, new Object[]{Integer.valueOf(statusCode), null}));
            return;
        }
        try {
            T jsonResponse = parseResponse(responseBody);
            sendMessage(obtainMessage(SUCCESS_JSON_MESSAGE, new Object[]{Integer.valueOf(statusCode), jsonResponse}));
        } catch (JSONException | JsonParseException error) {
            // responseBody is not null here, because onSuccess passes "" for a null body.
            sendFailureMessage(statusCode, null, responseBody.getBytes(), error);
        }
    }

    protected T parseResponse(String jsonString) throws JSONException {
        T entity = null;
        // Without an entity class the result is null, which later becomes onHttpError(-4, "").
        if (this.entityClass != null) {
            Gson gson = new Gson();
            entity = gson.fromJson(jsonString, this.entityClass);
        }
        return entity;
    }

    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        String responseString = "";
        if (responseBody != null) {
            responseString = new String(responseBody);
        }
        sendSuccessMessage(statusCode, responseString);
    }

    public final void handleMessage(Message msg) {
        switch (msg.what) {
            // Other message kinds go to the parent handler.
            case SUCCESS_JSON_MESSAGE:
                Object[] response = (Object[]) msg.obj;
                // A null entity, from a 204, a null entity class or a null parse result, is
                // reported as onHttpError(-4, "") rather than onSuccess.
                if (response[1] != null) {
                    handleSuccessJsonMessage(((Integer) response[0]).intValue(), (T) response[1]);
                    return;
                } else {
                    onHttpError(-4, "");
                    return;
                }
            default:
                super.handleMessage(msg);
                return;
        }
    }

    private void handleSuccessJsonMessage(int statusCode, T jsonResponse) {
        onSuccess(statusCode, jsonResponse);
    }
}
