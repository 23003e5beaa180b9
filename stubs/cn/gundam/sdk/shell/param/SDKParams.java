// Stand-in for the UC game SDK's parameter map (not the real SDK): named values handed to its calls.
package cn.gundam.sdk.shell.param;

import java.util.HashMap;

public class SDKParams extends HashMap<String, Object> {
}
