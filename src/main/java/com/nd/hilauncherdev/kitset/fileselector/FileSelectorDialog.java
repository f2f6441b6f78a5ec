package com.nd.hilauncherdev.kitset.fileselector;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Browses the folders under a root folder and lists the files a filter accepts. Tapping a folder
 * opens it, ".." goes back up (never above the root), and tapping a file closes the dialog and
 * hands the File to the context, which must implement FileSelectorCallback.
 */
public class FileSelectorDialog extends Dialog implements AdapterView.OnItemClickListener {

    private final File root;
    private final FileFilter filter;
    private final FileSelectorCallback callback;
    private final ArrayAdapter<String> adapter;
    /** The file behind each row of the list. */
    private final List<File> entries = new ArrayList<File>();

    public FileSelectorDialog(Context context, String title, String rootPath, FileFilter filter) {
        super(context);
        this.callback = (FileSelectorCallback) context;
        this.root = new File(rootPath);
        this.filter = filter;
        setTitle(title);
        ListView list = new ListView(context);
        adapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1);
        list.setAdapter(adapter);
        list.setOnItemClickListener(this);
        setContentView(list);
        open(root);
    }

    /**
     * Lists dir: ".." first (below the root), then its folders, then the files the filter accepts,
     * each group by name.
     */
    private void open(File dir) {
        entries.clear();
        adapter.clear();
        if (!dir.equals(root)) {
            entries.add(dir.getParentFile());
            adapter.add("..");
        }
        File[] files = dir.listFiles();
        if (files != null) {
            Arrays.sort(files);
            for (File file : files) {
                if (file.isDirectory()) {
                    entries.add(file);
                    adapter.add(file.getName() + "/");
                }
            }
            for (File file : files) {
                if (!file.isDirectory() && filter.accept(file)) {
                    entries.add(file);
                    adapter.add(file.getName());
                }
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        File file = entries.get(position);
        if (file.isDirectory()) {
            open(file);
        } else {
            dismiss();
            callback.onFileSelected(view, file);
        }
    }
}
