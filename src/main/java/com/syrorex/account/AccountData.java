/*
 * Loads account startup data and sets up OSS uploads. refresh posts the push string; its reply
 * caches five OSS config values under TYPE_USER_INFO, then starts the token request and the
 * knowledge point download. initOss caches the four token values and then calls initOssIndeed,
 * which reads oss-hostId back from the cache, so the config has to be saved before the token
 * request is sent. Errors from both services are dropped, and the OSS service then stays as it
 * was.
 */
package com.syrorex.account;

import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.sdk.android.oss.OSSService;
import com.alibaba.sdk.android.oss.OSSServiceProvider;
import com.alibaba.sdk.android.oss.model.AuthenticationType;
import com.alibaba.sdk.android.oss.model.ClientConfiguration;
import com.alibaba.sdk.android.oss.model.OSSFederationToken;
import com.alibaba.sdk.android.oss.model.StsTokenGetter;
import com.alibaba.sdk.android.oss.util.OSSLog;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.TextHttpResponseHandler;
import com.syrorex.account.knowledgepoint.KnowledgePointBean;
import com.syrorex.base.BaseApplication;
import com.syrorex.common.CacheManager;
import com.syrorex.common.Constant;
import com.syrorex.network.IOpenApiDataServiceCallback;
import com.syrorex.network.respose.account.GetOSSTokenResponse;
import com.syrorex.network.respose.account.OSSTokenInfo;
import com.syrorex.network.respose.account.StartupAccountResponse;
import com.syrorex.network.respose.account.StartupReturnOssConfig;
import com.syrorex.network.service.GetOSSTokenService;
import com.syrorex.network.service.StartupAccountService;
import com.syrorex.pushmessage.BaiduPushUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.apache.http.Header;

public class AccountData {

    /**
     * Context handed to each network service this class creates.
     */
    private Context mContext;

    public AccountData(Context context) {
        this.mContext = context;
    }

    /**
     * 刷新数据
     */
    public void refresh() {
        StartupAccountService ss = new StartupAccountService(mContext);

        ss.setCallback(new IOpenApiDataServiceCallback<StartupAccountResponse>() {
            @Override
            public void onGetData(StartupAccountResponse data) {
                StartupReturnOssConfig ossConfig = data.data.ossConfig;
                CacheManager.saveString(CacheManager.TYPE_USER_INFO,
                        "oss-bucketName", ossConfig.getBucketName());
                CacheManager.saveString(CacheManager.TYPE_USER_INFO, "oss-cdnName",
                        ossConfig.getCdnName());
                CacheManager.saveString(CacheManager.TYPE_USER_INFO, "oss-hostId",
                        ossConfig.getHostId());
                CacheManager.saveString(CacheManager.TYPE_USER_INFO, "oss-imgPath",
                        ossConfig.getImgPath());
                CacheManager.saveString(CacheManager.TYPE_USER_INFO, "oss-videoPath",
                        ossConfig.getVideoPath());

                // Must follow the saves above, because initOssIndeed reads oss-hostId from the
                // cache.
                initOss();
                // 下载知识点
                downloadKownledgePoint(data.data.getKnowledgeUrl());
            }

            @Override
            public void onGetError(int errorCode, String errorMsg, Throwable error) {
                if (error != null) {
                    String exeptionMessage = error.getMessage();
                }

            }


        });

        try {
            // The body is one form field, "baiduPush=" plus the URL-encoded push string; for
            // example a space becomes "+".
            String searchContent = "baiduPush=" + URLEncoder.encode(BaiduPushUtils.getBaiduPushString(),
                    Constant.CHARACTER_ENCODING);

            ss.postAES(searchContent, false);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * 下载知识点数据
     */
    private void downloadKownledgePoint(String url) {
        // The URL is stored only after a successful download, so a failed download is tried again
        // on the next refresh, while an unchanged URL is never fetched twice.
        if (!url.equals(CacheManager.getString(CacheManager.TYPE_PUBLIC, "appdata-knowledgepoint-url"))) {
            AsyncHttpClient client = new AsyncHttpClient();
            client.get(url, new TextHttpResponseHandler() {
                @Override
                public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                    if (s != null) {
                        Log.e("AccountData", "downloadKownledgePoint failed!    " + s);
                    }
                }

                @Override
                public void onSuccess(int i, Header[] headers, String s) {
                    // The response text is parsed as JSON into a KnowledgePointBean, and the URL
                    // and the bean are cached only after that.
                    KnowledgePointBean knowledgePoints = JSON.parseObject(s, KnowledgePointBean.class);
                    CacheManager.saveObject(CacheManager.TYPE_PUBLIC,
                            "appdata-knowledgepoint-url", url);
                    CacheManager.saveObject(CacheManager.TYPE_PUBLIC,
                            "appdata-knowledgepoint-bean", knowledgePoints);
                }
            });
        }
    }

    /**
     * Configures the shared service from OSSServiceProvider with the cached host id and
     * temporary-token authentication.
     */
    private void initOssIndeed() {
        String hostId = CacheManager.getString(CacheManager.TYPE_USER_INFO,
                "oss-hostId");

        OSSService ossService = OSSServiceProvider.getService();
        ossService.setApplicationContext(BaseApplication.getAppContext());
        ossService.setGlobalDefaultHostId(hostId);
        ossService.setAuthenticationType(AuthenticationType.FEDERATION_TOKEN);
        ossService.setGlobalDefaultStsTokenGetter(new StsTokenGetter() {

            @Override
            public OSSFederationToken getFederationToken() {
                // The getter reads the cache each time it is called, so tokens saved by a later
                // initOss take effect without running this setup again.
                String securityToken = CacheManager.getString(
                        CacheManager.TYPE_USER_INFO, "oss-securityToken");
                String tempAK = CacheManager.getString(
                        CacheManager.TYPE_USER_INFO, "oss-tempAK");
                String tempSK = CacheManager.getString(
                        CacheManager.TYPE_USER_INFO, "oss-tempSK");
                String expirationString = CacheManager.getString(
                        CacheManager.TYPE_USER_INFO, "oss-expiration");
                // The cached text is parsed as an int and widened to long; for example "42" gives
                // 42L, and text outside the int range throws NumberFormatException.
                long expiration = Integer.valueOf(expirationString);

                return new OSSFederationToken(tempAK, tempSK, securityToken, expiration);
            }
        });

        // Device clock in epoch seconds; for example 1234567 ms gives 1234 s, because integer
        // division drops the remainder.
        ossService.setCustomStandardTimeWithEpochSec(System.currentTimeMillis() / 1000);

        ClientConfiguration conf = new ClientConfiguration();
        // Both timeouts are 15 * 1000 = 15000 ms.
        conf.setConnectTimeout(15 * 1000);
        conf.setSocketTimeout(15 * 1000);
        conf.setMaxConnections(50);
        conf.setMaxConcurrentTaskNum(10);
        ossService.setClientConfiguration(conf);

        OSSLog.enableLog();
    }

    /**
     * Requests temporary OSS credentials with an empty body and configures OSS only when they
     * arrive.
     */
    private void initOss() {
        GetOSSTokenService ss = new GetOSSTokenService(mContext);

        ss.setCallback(new IOpenApiDataServiceCallback<GetOSSTokenResponse>() {
            @Override
            public void onGetData(GetOSSTokenResponse data) {
                OSSTokenInfo tokenInfo = data.data
                        .getOSSTokenInfo();
                CacheManager.saveString(CacheManager.TYPE_USER_INFO,
                        "oss-securityToken", tokenInfo.getsecurityToken());
                CacheManager.saveString(CacheManager.TYPE_USER_INFO,
                        "oss-tempAK", tokenInfo.gettempAk());
                CacheManager.saveString(CacheManager.TYPE_USER_INFO,
                        "oss-tempSK", tokenInfo.gettempSk());
                // Stored as text because the cache only takes strings here; the token getter
                // parses it back.
                CacheManager.saveString(CacheManager.TYPE_USER_INFO,
                        "oss-expiration",
                        String.valueOf(tokenInfo.getExpiration()));

                initOssIndeed();
            }

            @Override
            public void onGetError(int errorCode, String errorMsg, Throwable error) {
            }
        });
        ss.postAES("", false);
    }
}
