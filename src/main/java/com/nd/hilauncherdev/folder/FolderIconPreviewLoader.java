/*
 * When a folder icon is clicked, takes up to the first nine items of its folder and runs an idle
 * icon loader for them on the serial thread pool. The loader is given the calling thread's message
 * queue and an idle handler that re-enables drops on the icon, resets its title and redraws it.
 */
package com.nd.hilauncherdev.folder;

import android.os.Looper;
import android.os.MessageQueue;

import com.nd.hilauncherdev.helper.IdleIconLoader;
import com.nd.hilauncherdev.kitset.util.ThreadPools;
import com.nd.hilauncherdev.launcher.LauncherConfig;
import com.nd.hilauncherdev.launcher.model2.AppInfo;
import com.nd.hilauncherdev.launcher.model2.FolderInfo;
import com.nd.hilauncherdev.launcher.view.icon.ui.folder.FolderIconTextView;
import com.nd.hilauncherdev.launcher.view.icon.ui.folder.FolderIconTextViewCallback;

import java.util.ArrayList;
import java.util.List;

public class FolderIconPreviewLoader extends FolderIconTextViewCallback{

    @Override
    public void onClick(final FolderIconTextView view) {
        FolderInfo folderInfo = view.folderInfo;
        // Entries are cast to AppInfo; e.g. 12 items load indices 0 to 8, and 4 items load all
        // four.
        if(folderInfo != null && folderInfo.contents != null){
            // 最多加载前9个图标
            int size = folderInfo.contents.size() > 9 ? 9 : folderInfo.contents.size();
            List<AppInfo> list = new ArrayList<AppInfo>();
            for(int i=0;i<size; i++){
                list.add((AppInfo)folderInfo.contents.get(i));
            }
            ThreadPools.executeSerial(IdleIconLoader.createIdleLoader(4, LauncherConfig.getContext(),  Looper.myQueue(), list, new MessageQueue.IdleHandler() {
                
                @Override
                public boolean queueIdle() {
                    view.acceptingDrops = true;
                    view.setTitle(folderInfo.title);
                    view.invalidate();
                    // Returning false removes this idle handler after it runs once.
                    return false;
                }
            }));
        }
    }
    
}
