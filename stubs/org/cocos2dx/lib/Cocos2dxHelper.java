// Stand-in for org.cocos2dx.lib.Cocos2dxHelper of the cocos2d-x engine fork (native, served by no
// registry). There is no native engine, so nothing is rendered: the calls that hand the engine a
// scene (resource path, layer, user data) are kept, so what the engine was last given can be read
// back, and the rest do nothing. checkSupportId, the engine's own check, fails as a missing native
// method does (UnsatisfiedLinkError), so the lock screen falls back to its iOS-style lock.
package org.cocos2dx.lib;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class Cocos2dxHelper {

    /** Screen size the engine lays its scenes out for. */
    public static int screenWidth;
    public static int screenHeight;
    /** Whether screenWidth/screenHeight are set by the app rather than measured by the engine. */
    public static boolean useUserScreen;
    /** Greater than 0 when the engine keeps its view's content between shows. */
    public static int saveContent;

    /** Resource path and layer of each scene type (0 lock screen, 1 wallpaper). */
    private static final Map<Integer, String> resourcePaths = new HashMap<Integer, String>();
    private static final Map<Integer, int[]> layers = new HashMap<Integer, int[]>();
    /** User data by kind (1 weather type of the wallpaper, 3 battery level, 4 charging). */
    private static final Map<Integer, String> userData = new HashMap<Integer, String>();

    /**
     * Hands the engine the app's package; true if the engine failed to load. With no engine there
     * is nothing to fail, so false.
     */
    public static boolean setPkgInfo(Context context) {
        return false;
    }

    /**
     * The scene of the given type is read from resourcePath (inside the apk at packagePath when
     * that is set).
     */
    public static synchronized void setResourcePathInfo(int type, String packagePath, String resourcePath,
            String reserved1, String reserved2) {
        resourcePaths.put(type, resourcePath);
    }

    /**
     * Shows layer/subLayer of the scene of the given type; index tells a new load from the last.
     */
    public static synchronized void setLayerIndex(int type, int layer, int subLayer, int index, int flag) {
        layers.put(type, new int[] { layer, subLayer, index });
    }

    public static synchronized void setUserData(int kind, String content) {
        userData.put(kind, content);
    }

    /**
     * Where the scene of the given type was last read from; null if none was given.
     */
    public static synchronized String getResourcePath(int type) {
        return resourcePaths.get(type);
    }

    /**
     * {layer, subLayer, index} last shown for the scene of the given type; null if none.
     */
    public static synchronized int[] getLayerIndex(int type) {
        return layers.get(type);
    }

    /**
     * The user data of the given kind last handed over; null if none.
     */
    public static synchronized String getUserData(int kind) {
        return userData.get(kind);
    }

    /**
     * Whether the engine supports the scene id: it fails, as a call to a missing native engine does.
     */
    public static int checkSupportId(int id) {
        throw new UnsatisfiedLinkError("no native cocos2d-x engine (stand-in)");
    }

    /**
     * A command to the running scene (66: play the weather animation again); no scene runs here.
     */
    public static void setUserCommond(int command, String key, String value) {
    }

    /**
     * The screen went on (true) or off (false); the engine would pause its drawing.
     */
    public static void changeDeviceMd(boolean screenOn) {
    }

    /** Starts the engine's animation drive of the lock view; nothing is drawn here. */
    public static void viewOn() {
    }

    /** Stops the engine's animation drive of the lock view. */
    public static void viewOff() {
    }

    /** Resets the engine's screen; there is none here. */
    public static void resetScreen(int resetType) {
    }
}
