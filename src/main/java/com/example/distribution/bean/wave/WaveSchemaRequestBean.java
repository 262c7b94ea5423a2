/*
 * Wraps two string-to-string maps, params and page, which the only constructor sets together.
 * Since there is no no-arg constructor, each instance starts with both maps exactly as passed,
 * null included.
 */
package com.example.distribution.bean.wave;

import java.util.Map;

public class WaveSchemaRequestBean {
    private Map<String, String> params;
    private Map<String, String> page;

    public Map<String, String> getParams() {
        return params;
    }

    public void setParams(Map<String, String> params) {
        this.params = params;
    }

    public Map<String, String> getPage() {
        return page;
    }

    public void setPage(Map<String, String> page) {
        this.page = page;
    }

    public WaveSchemaRequestBean(Map<String, String> params, Map<String, String> page) {
        this.params = params;
        this.page = page;
    }
}
