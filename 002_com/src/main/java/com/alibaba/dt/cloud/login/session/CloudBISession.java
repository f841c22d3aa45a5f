package com.alibaba.dt.cloud.login.session;

import com.alibaba.dt.cloud.login.CloudBIEnvironment;
import com.alibaba.dt.util.network.config.NetworkConfig;

/**
 * The logged-in user of the app: login type ("ali" or "taobao"), user id, login token, nick,
 * avatar, the portal URL of the login type and the environment. The portal URL is the base URL of
 * the REST client, so setting it sets NetworkConfig's default base URL.
 */
public class CloudBISession {

    private String type;
    private String userId;
    private String token;
    private String nick;
    private String userImage;
    private String url;
    private CloudBIEnvironment cloudBIEnvironment;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getUserImage() {
        return userImage;
    }

    public void setUserImage(String userImage) {
        this.userImage = userImage;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
        NetworkConfig.getInstance().setDefaultBaseUrl(url);
    }

    public CloudBIEnvironment getCloudBIEnvironment() {
        return cloudBIEnvironment;
    }

    public void setCloudBIEnvironment(CloudBIEnvironment cloudBIEnvironment) {
        this.cloudBIEnvironment = cloudBIEnvironment;
    }
}
