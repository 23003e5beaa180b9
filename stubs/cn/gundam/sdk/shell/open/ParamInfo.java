// Stand-in for the UC game SDK's game parameters (not the real SDK): the game id and screen orientation for initSdk.
package cn.gundam.sdk.shell.open;

public class ParamInfo {
    private int mGameId;
    private UCOrientation mOrientation;

    public int getGameId() {
        return mGameId;
    }

    public void setGameId(int gameId) {
        mGameId = gameId;
    }

    public void setOrientation(UCOrientation orientation) {
        mOrientation = orientation;
    }
}
