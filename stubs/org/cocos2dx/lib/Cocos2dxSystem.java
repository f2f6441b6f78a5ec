// Stand-in for org.cocos2dx.lib.Cocos2dxSystem of the cocos2d-x engine fork (native, served by no
// registry): the hosting app's hook that the engine calls back (Cocos2dxActivity.cocosSystem). With
// no engine nothing calls it.
package org.cocos2dx.lib;

public interface Cocos2dxSystem {

    /**
     * The engine has let go of its native resources and the host may stop.
     */
    void soSafeQuit();
}
