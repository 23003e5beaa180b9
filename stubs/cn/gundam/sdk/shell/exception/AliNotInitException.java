// Stand-in for the UC game SDK's exception (not the real SDK): a call was made before initSdk succeeded.
package cn.gundam.sdk.shell.exception;

public class AliNotInitException extends Exception {
    public AliNotInitException(String msg) {
        super(msg);
    }
}
