package com.calledex.buddyhands.syncprocess;

import org.apache.http.Consts;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.impl.conn.BasicHttpClientConnectionManager;
import org.apache.http.util.EntityUtils;

import java.io.IOException;
import java.util.List;

/**
 * Each call blocks until the whole response is read. Android doesn't allow that on the main
 * thread.
 */
public class ServiceHandler {

    public final static int GET = 1;
    public final static int POST = 2;

    public String makeServiceCall(String url, int method) {
        return makeServiceCall(url, method, null);
    }

    /**
     * Returns the response body, or an empty string when the server can't be reached.
     */
    public String makeServiceCall(String url, int method, List<NameValuePair> params) {
        // Any method value other than POST sends a GET.
        HttpUriRequest request = new HttpGet(url);
        if (method == POST) {
            HttpPost post = new HttpPost(url);
            // When params is null, the POST is sent with no body.
            if (params != null) {
                post.setEntity(new UrlEncodedFormEntity(params, Consts.UTF_8));
            }
            request = post;
        }
        // Android's own older org.apache.http.conn.ssl classes stand before HttpClient's and break its
        // TLS setup, so the client is built for plain http, which the game server speaks.
        try (CloseableHttpClient httpClient = HttpClients.custom().setConnectionManager(new BasicHttpClientConnectionManager(
                RegistryBuilder.<ConnectionSocketFactory>create().register("http", PlainConnectionSocketFactory.getSocketFactory()).build()))
                .build()) {
            // An https URL has no registered socket factory. The exception that follows is an
            // IOException, so the caller gets an empty string. A response without a charset is
            // decoded as ISO-8859-1.
            return EntityUtils.toString(httpClient.execute(request).getEntity());
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }
}
