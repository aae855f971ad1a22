package app.network;

import org.json.JSONObject;

import responses.ResponseSource;

public final class JsonResultListener implements ResponseSource.Listener<JSONObject> {
}
