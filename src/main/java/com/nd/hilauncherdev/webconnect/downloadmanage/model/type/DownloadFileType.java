package com.nd.hilauncherdev.webconnect.downloadmanage.model.type;

/**
 * 下载文件的类型。The id is what a BaseDownloadInfo stores as its file type; DownloadQueueManager
 * gives type 0 (apps) and type 15 (the dynamic resource pack) queues of their own.
 */
public enum DownloadFileType {

    FILE_NONE(-1),
    FILE_APK(0),
    FILE_THEME(1),
    FILE_WALLPAPER(2),
    FILE_LOCK(3),
    FILE_ICON(4),
    FILE_INPUT(5),
    FILE_SMS(6),
    FILE_WEATHER(7),
    FILE_FONT(8),
    FILE_DYNAMIC_APK(9),
    FILE_DYNAMIC_RESOURCE(15);

    private final int value;

    DownloadFileType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /** Same as getValue. */
    public int getId() {
        return value;
    }

    /**
     * The type with this id; FILE_NONE for an unknown one, e.g. -1.
     */
    public static DownloadFileType fromId(int id) {
        for (DownloadFileType type : values()) {
            if (type.value == id) {
                return type;
            }
        }
        return FILE_NONE;
    }

    /** Same as fromId. */
    public static DownloadFileType fromType(int type) {
        return fromId(type);
    }
}
