/*
 * Holds a knowledge URL string and an OSS config. The config can be reached through both the
 * public field and its accessors. The URL is private and can be reached only through its getter
 * and setter.
 */
package com.syrorex.network.respose.account;

public class Startup1ReturnInfo {

    private String knowledgeUrl;
    public StartupReturnOssConfig ossConfig;

    public String getKnowledgeUrl() {
        return knowledgeUrl;
    }
    public void setKnowledgeUrl(String url) {
        knowledgeUrl = url;
    }

    public StartupReturnOssConfig getOSSConfig() {
        return ossConfig;
    }
    public void setOSSConfig(StartupReturnOssConfig config) {
        ossConfig = config;
    }
}
