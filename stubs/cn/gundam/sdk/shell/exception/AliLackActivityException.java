// Stand-in for the UC game SDK's exception (not the real SDK): a call was made without an activity.
package cn.gundam.sdk.shell.exception;

public class AliLackActivityException extends Exception {
    public AliLackActivityException(String msg) {
        super(msg);
    }
}
