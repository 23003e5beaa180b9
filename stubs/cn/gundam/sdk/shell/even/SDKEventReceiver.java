// Stand-in for the UC game SDK's event receiver (not the real SDK): a game subclasses it and marks
// its handlers with @Subscribe; UCGameSdk hands each event to them.
package cn.gundam.sdk.shell.even;

public abstract class SDKEventReceiver {
}
