// Stand-in for the UC game SDK's screen orientation (not the real SDK).
package cn.gundam.sdk.shell.open;

public enum UCOrientation {
    PORTRAIT
}
