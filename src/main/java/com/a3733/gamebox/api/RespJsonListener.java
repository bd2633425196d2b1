package com.a3733.gamebox.api;

import com.google.gson.JsonObject;

/** A listener that takes the API's answer as it came, as a JSON object. */
public class RespJsonListener extends ResponseListener<JsonObject> {

    /**
     * Does nothing by default; a subclass overrides it to read the answer.
     */
    @Override
    public void onOk(JsonObject jo) {
    }
}
