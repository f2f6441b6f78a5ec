/*
 * Keeps the download tasks that are waiting or running in six static queues, grouped in pairs by
 * file type. Type 0 uses the default pair, type 15 uses the "other" pair, and every other type
 * uses the "extra" pair. Tasks are added to a pending queue or marked in an active queue, looked
 * up by task key across all six queues, and removed from their type's pair when they finish, fail
 * or stop. Every public and package method is static synchronized on the class, so all queue
 * changes are serialized, and nested calls such as removeTask into findTask take the same lock
 * again.
 */
package com.nd.hilauncherdev.webconnect.downloadmanage.model;

import android.content.Context;
import android.util.Log;

import com.nd.hilauncherdev.kitset.util.StringUtils;

import java.util.Iterator;
import java.util.Vector;

/**
 * 正在下载的Task队列
 * 
 *
 */
public class DownloadQueueManager {

    /**
     * Each pair is chosen by getPendingQueue and getActiveQueue; the raw Vectors hold
     * BaseDownloadInfo objects and are cast when read back.
     */
    private static final Vector pendingTasks = new Vector();
    private static final Vector activeTasks = new Vector();
    private static final Vector pendingOtherTasks = new Vector();
    private static final Vector activeOtherTasks = new Vector();
    private static final Vector pendingExtraTasks = new Vector();
    private static final Vector activeExtraTasks = new Vector();


    /**
     * Only 0 counts as the default type; negative and other values fall through to the type-15
     * check in the queue selectors.
     */
    private static boolean isDefaultType(int info) {
        if (info == 0) {
            return true;
        }
        return false;
    }

    /**
     * Returns true only when the task was actually added; null input or a task already equal to
     * one in its type's pending queue gives false.
     */
    public static synchronized boolean enqueueTask(BaseDownloadInfo taskInfo) {
        boolean result = false;
        if (taskInfo == null)
            return false;
        Vector vector = getPendingQueue(taskInfo.getFileType());
        if (!vector.contains(taskInfo)) {
            vector.add(taskInfo);
            result = true;
        }
        return result;
    }

    // 根据不同的类型取不同的等待队列
    static synchronized Vector getPendingQueue(int type) {
        // Example: type 0 gives pendingTasks, 15 gives pendingOtherTasks, and 3 or -1 both give
        // pendingExtraTasks.
        return isDefaultType(type) ? DownloadQueueManager.pendingTasks : (type == 15 ? DownloadQueueManager.pendingOtherTasks : DownloadQueueManager.pendingExtraTasks);
    }

    // 根据不同的类型取不同的活动队列
    static synchronized Vector getActiveQueue(int type) {
        return isDefaultType(type) ? DownloadQueueManager.activeTasks : (type == 15 ? DownloadQueueManager.activeOtherTasks : DownloadQueueManager.activeExtraTasks);
    }

    // 检查是否已经在下载队列中没，防止重复下载
    static synchronized boolean startTaskInfo(Context context, BaseDownloadInfo taskInfo) {
        // The duplicate check looks at every queue, not just the task's own type, and a task that
        // is already present is only logged and never restarted.
        boolean present = DownloadQueueManager.isTaskPresent(taskInfo.getTaskKey());
        if (!present) {
            taskInfo.start(context);
            return true;
        }
        Log.e("http", "download task has been in the queue -> " + taskInfo.getIdentification());
        return false;
    }

    public static synchronized void removeTask(String key) {
        // The stored task is looked up first because its file type decides which pair to remove
        // from; an unknown key changes nothing.
        BaseDownloadInfo taskInfo = findTask(key);
        if (taskInfo != null) {
            Vector pending = getPendingQueue(taskInfo.getFileType());
            Vector active = getActiveQueue(taskInfo.getFileType());
            // Removal is by equality with a new key-only BaseDownloadInfo, so it depends on that
            // class's equals matching the stored entry.
            active.remove(new BaseDownloadInfo(key));
            pending.remove(new BaseDownloadInfo(key));
        }
    }

    // 判断是否可以继续执行
    public static synchronized boolean isQueueEmpty(BaseDownloadInfo taskInfo) {
        if (taskInfo == null)
            return false;
        Vector vector = getPendingQueue(taskInfo.getFileType());
        // Only the pending queue of the task's type is checked; the active queue has no effect,
        // and null input returns false, not true.
        if (vector.size() < 1)
            return true;
        return false;
    }

    public static synchronized void markActive(BaseDownloadInfo taskInfo) {
        if (taskInfo == null)
            return;
        Vector vector = getActiveQueue(taskInfo.getFileType());
        // Adding the same task twice leaves a single entry, so a later pollActive returns it once.
        if (!vector.contains(taskInfo)) {
            vector.add(taskInfo);
        }
    }

    // 取出下一个任务
    public static synchronized BaseDownloadInfo pollActive(int type) {
        Vector vector = getActiveQueue(type);
        // Takes the entry at index 0, so tasks come out in the order markActive added them; an
        // empty queue gives null.
        return vector.isEmpty() ? null : ((BaseDownloadInfo) vector.remove(0));
    }

    // 根据key在各队列中查找对应的TaskInfo
    public static synchronized BaseDownloadInfo findTask(String keyStr) {
        // Null or empty keys return null before any queue is scanned; otherwise the first task
        // whose getTaskKey equals the key is returned.
        if (StringUtils.isEmpty(keyStr))
            return null;
        // Search order is pending then active for the default type, then for type 15, then for the
        // extra types, so a key present in two queues resolves to the earlier one.
        Iterator iterator = pendingTasks.iterator();
        BaseDownloadInfo info;
        do {
            if (!iterator.hasNext())
            {
                Iterator iterator1 = activeTasks.iterator();
                do {
                    if (!iterator1.hasNext())
                    {
                        Iterator iterator2 = pendingOtherTasks.iterator();
                        do {
                            if (!iterator2.hasNext())
                            {
                                Iterator iterator3 = activeOtherTasks.iterator();
                                do {
                                    if (!iterator3.hasNext())
                                    {
                                        Iterator iterator4 = pendingExtraTasks.iterator();
                                        do {
                                            if (!iterator4.hasNext())
                                            {
                                                Iterator iterator5 = activeExtraTasks.iterator();
                                                do {
                                                    if (!iterator5.hasNext())
                                                    {
                                                        return null;
                                                    }
                                                    info = (BaseDownloadInfo) iterator5.next();
                                                } while (!keyStr.equals(info.getTaskKey()));

                                                return info;
                                            }
                                            info = (BaseDownloadInfo) iterator4.next();
                                        } while (!keyStr.equals(info.getTaskKey()));

                                        return info;
                                    }
                                    info = (BaseDownloadInfo) iterator3.next();
                                } while (!keyStr.equals(info.getTaskKey()));

                                return info;
                            }
                            info = (BaseDownloadInfo) iterator2.next();
                        } while (!keyStr.equals(info.getTaskKey()));

                        return info;
                    }
                    info = (BaseDownloadInfo) iterator1.next();
                } while (!keyStr.equals(info.getTaskKey()));

                return info;
            }
            info = (BaseDownloadInfo) iterator.next();
        } while (!keyStr.equals(info.getTaskKey()));

        return info;
    }

    public static synchronized Vector getAllPending() {
        Vector vector = new Vector();
        // Returns a new Vector filled with the current entries, so adding to or removing from it
        // leaves the queues unchanged; order is default, other, extra.
        vector.addAll(pendingTasks);
        vector.addAll(pendingOtherTasks);
        vector.addAll(pendingExtraTasks);
        return vector;
    }

    public static synchronized Vector getAllActive() {
        Vector vector = new Vector();
        vector.addAll(activeTasks);
        vector.addAll(activeOtherTasks);
        vector.addAll(activeExtraTasks);
        return vector;
    }

    public static synchronized void clearActive() {
        // Pending queues are kept, so only tasks that were marked active are forgotten.
        activeTasks.clear();
        activeOtherTasks.clear();
        activeExtraTasks.clear();
    }
    
    
    /**
     * 判断任务一否已被下载
     */
    public static synchronized boolean isTaskPresent(String identification){
        // Compares against each task's key via findTask, so the argument must be the task key.
        return findTask(identification) != null;
    }
    
    
    /**
     * 暂停任务
     */
    public static synchronized boolean pauseTaskById(String identification) {
        BaseDownloadInfo baseDownloadInfo = findTask(identification);
        if (baseDownloadInfo != null) {
            baseDownloadInfo.pause();
        }
        // Returns true whether or not a task with this key was found.
        return true;
    }
    
    /**
     * 恢复任务
     */
    public static synchronized boolean resumeTaskById(Context context, String identification) {
        BaseDownloadInfo baseDownloadInfo = findTask(identification);
        if (baseDownloadInfo != null) {
            baseDownloadInfo.resume();
            return true;
        }
        // A key with no queued task falls back to the stored download record, and that helper's
        // result is returned.
        return DownloadRecordHelper.resumeTask(context, new BaseDownloadInfo(identification));
    }
}
