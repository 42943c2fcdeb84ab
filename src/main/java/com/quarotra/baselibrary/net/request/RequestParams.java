package com.quarotra.baselibrary.net.request;

import java.util.LinkedHashMap;
import java.util.Map;

public class RequestParams {
    public Map<String, String> urlParams = new LinkedHashMap<>();

    // null 按 "" 提交
    public void put(String key, String value) {
        urlParams.put(key, value == null ? "" : value);
    }
}
