/*
 * Holds the server endpoint URLs as static strings, each built by appending a fixed route name to
 * a base URL. The static initializer calls refreshConfig once, when the class is first used, and
 * later calls rebuild every URL. The base URL is replaced by the stored redirect URL when that is
 * non-empty. The upload URLs and the share URL come from the stored config's own prefixes instead.
 * Readers see whatever the last refreshConfig call wrote.
 */
package com.beltaren.qualitylife;

import android.text.TextUtils;

import com.beltaren.qualitylife.model.SystemConfig;
import com.beltaren.qualitylife.util.DbUtils;

public final class AppConfig {
    /**
     * Default base; routes are concatenated onto it with no separator added.
     */
    public static String baseUrl = "http://api.example/index.php?r=";

    public static String loginUrl;
    public static String saveVideoUrl;
    public static String videoListUrl;
    public static String registerUrl;
    public static String userInfoUrl;
    public static String configUrl;
    public static String uploadMp4Url;
    public static String uploadJpgUrl;
    public static String uploadPngUrl;
    public static String delVideoUrl;
    public static String myVideoListUrl;
    public static String videoDetailUrl;
    public static String favUserUrl;
    public static String likeVideoUrl;
    public static String logoutUrl;
    public static String editUserInfoUrl;
    public static String writeCommentUrl;
    public static String delCommentUrl;
    public static String commentsUrl;
    public static String feedbackUrl;
    public static String shareUrl;
    public static String thirdPartLoginUrl;
    public static String wxAccessTokenUrl;

    static {
        refreshConfig();
    }

    public static void refreshConfig() {
        // Gets the stored SystemConfig through DbUtils.saveBean; a null result leaves the current
        // baseUrl in place.
        SystemConfig sysConfig = DbUtils.saveBean(new SystemConfig());
        if (sysConfig != null) {
            // An empty redirect keeps the previous baseUrl, so a redirect once applied stays in
            // effect on later refreshes until another non-empty one replaces it.
            if (!TextUtils.isEmpty(sysConfig.getRedirectUrl())) {
                baseUrl = sysConfig.getRedirectUrl();
            }
        }

        // Each route is baseUrl plus a fixed suffix; with base B, the config URL is B followed by
        // api/getConfig.
        configUrl           = baseUrl + "api/getConfig";
        userInfoUrl         = baseUrl + "api/getUserInfo";
        saveVideoUrl        = baseUrl + "api/saveVideo";
        videoListUrl        = baseUrl + "api/getVideoList";
        loginUrl            = baseUrl + "api/login";
        registerUrl         = baseUrl + "api/register";
        // Upload URLs use the config's upload prefix rather than baseUrl, with the file extension
        // appended.
        uploadMp4Url        = sysConfig.getUploadUrl() + "mp4";
        uploadJpgUrl        = sysConfig.getUploadUrl() + "jpg";
        uploadPngUrl        = sysConfig.getUploadUrl() + "png";
        delVideoUrl         = baseUrl + "api/delVideo";
        myVideoListUrl      = baseUrl + "api/getMyVideoList";
        videoDetailUrl      = baseUrl + "api/getVideoDetail";
        favUserUrl          = baseUrl + "api/favUser";
        likeVideoUrl        = baseUrl + "api/likeVideo";
        logoutUrl           = baseUrl + "api/logOut";
        editUserInfoUrl     = baseUrl + "api/editUserInfo";
        writeCommentUrl     = baseUrl + "api/writeComment";
        delCommentUrl       = baseUrl + "api/delComment";
        commentsUrl         = baseUrl + "api/getComments";
        feedbackUrl         = baseUrl + "api/feedback";
        // Keeps a %d placeholder after &cid= for String.format; formatting with 42 gives a URL
        // ending in &cid=42.
        shareUrl            = sysConfig.getShareUrl() + "&cid=%d";

        thirdPartLoginUrl   = baseUrl + "api/Thirdpartlogin";
        wxAccessTokenUrl    = baseUrl + "api/get_wx_access_token";
    }
}
