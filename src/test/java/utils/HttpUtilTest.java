/*
 * Checks that HttpUtil.buildParams joins entries in map order with & and =, URL-encoding the
 * values (a space becomes +) but leaving the keys as given.
 */
package utils;

import static org.junit.Assert.assertEquals;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;

public class HttpUtilTest {

    @Test
    public void buildParamsJoinsPairsEncodingValuesOnly() throws Exception {
        Map<String, String> params = new LinkedHashMap<String, String>();
        params.put("name", "a b&c=d");
        params.put("x y", "1");
        assertEquals("name=a+b%26c%3Dd&x y=1", HttpUtil.buildParams(params));
    }
}
