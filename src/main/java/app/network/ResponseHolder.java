package app.network;

import org.json.JSONObject;

import responses.ResponseSource;

public final class ResponseHolder implements ResponseSource.Result {
    public final AuthTask task;
    public final JSONObject response;

    public ResponseHolder(AuthTask task, JSONObject response) {
        this.task = task;
        this.response = response;
    }
}
