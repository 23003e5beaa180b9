/*
 * Helpers for plain HTTP GET calls: buildParams turns a map into a URL-encoded query string, and
 * requestGet fetches a URL and returns the body as text, reading it through streamToString.
 */
package utils;

import android.util.Log;

import com.callaren.common.utils.MrCommonLogger;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

public class HttpUtil {

    /**
     * 根据参数map拼接参数字符串
     * @param params 参数 map集合
     */
    public static String buildParams(Map<String, String> params) throws Exception {
        // Keys are written as they are and only values are URL-encoded, in the map's iteration
        // order; for example {q="a b"} gives "q=a+b", and an empty map gives "".
        StringBuilder paramJoiner = new StringBuilder();
        int i = 0;
        for (String key : params.keySet()) {
            // The counter only keeps "&" off the first pair.
            if (i > 0) {
                paramJoiner.append("&");
            }
            paramJoiner.append(String.format("%s=%s", key, URLEncoder.encode(params.get(key), "utf-8")));
            i++;
        }
        return paramJoiner.toString();
    }

    /**
     * 用 GET 方法发送请求
     * @param  requestUrl 请求的目标地址
     * @return            响应内容的 String 字符串形式
     */
    public static String requestGet(String requestUrl) {
        // Stays "" for any non-200 status and for any exception thrown below.
        String responseResult = "";
        try {
            // 根据地址创建URL对象
            URL url = new URL(requestUrl);
            MrCommonLogger.d("requestUrl:"+requestUrl);
            // 根据URL对象打开链接
            HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
            // 设置缓存为false
            urlConnection.setUseCaches(false);
            // 设置请求的超时时间
            urlConnection.setConnectTimeout(5000);
            // Connect and read are each limited to 5000 ms, and going over either throws into the
            // catch, which leaves the result empty.
            urlConnection.setReadTimeout(5000);
            // 设置请求方式为"GET"
            urlConnection.setRequestMethod("GET");
            // 激活连接
            urlConnection.connect();
            // 判断请求是否成功
            if (urlConnection.getResponseCode() == 200) {
                // 获取返回的数据并赋值给 responseResult 变量
                responseResult = streamToString(urlConnection.getInputStream());
                Log.e("xyzsdk", "Get方式请求成功，result--->" + responseResult);

            } else {
                Log.e("xyzsdk","Get方式请求失败");
            }
            // 关闭连接
            urlConnection.disconnect();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return responseResult;
    }

    private static String streamToString(InputStream is) {

        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len = 0;
            // read returns -1 at end of stream, and only len bytes of each chunk are copied
            // because the last read may fill only part of the buffer.
            while ((len = is.read(buffer)) != -1) {
                baos.write(buffer, 0, len);
            }
            baos.close();
            is.close();
            // Bytes are decoded with the platform default charset, and a read error returns null,
            // which requestGet then passes on.
            return new String(baos.toByteArray());
        } catch (Exception e) {
            Log.e("xyzsdk",e.toString());
            return null;
        }
    }
}
