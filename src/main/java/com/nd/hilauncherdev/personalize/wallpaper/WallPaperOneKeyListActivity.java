/*
 * Screen that hosts a WallPaperOneKeyListView and switches it between browse and edit modes.
 * setEditMode is the one place that sets editMode, resets allSelected, tells the list and swaps
 * which header buttons show. The title shows the screen name in browse mode and the selected count
 * in edit mode. The list calls back updateSelectedCount and onEmpty. Back, by the header button or
 * the key, first leaves edit mode and only closes the screen from browse mode.
 */
package com.nd.hilauncherdev.personalize.wallpaper;

import com.bd.android.mobolauncher.R;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.nd.hilauncherdev.framework.activity.BaseActivity;

/**
 * 一键换壁纸的壁纸列表：列出一键换壁纸缓存的壁纸，编辑模式下可全选、删除。
 * The list is the WallPaperOneKeyListView in the layout; it reports the selected count and an
 * emptied list back here.
 */
public class WallPaperOneKeyListActivity extends BaseActivity {

    private WallPaperOneKeyListView listView;
    private TextView titleView;
    private View editButton;
    private View selectAllButton;
    private View deleteButton;

    private boolean editMode = false;
    private boolean allSelected = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.wallpaper_mywallpaper_theme_onekeylist_detail);

        listView = (WallPaperOneKeyListView) findViewById(R.id.onekey_list_view);
        titleView = (TextView) findViewById(R.id.tv_title);
        editButton = findViewById(R.id.theme_edit_actionbtn);
        selectAllButton = findViewById(R.id.theme_local_selectall_switch);
        deleteButton = findViewById(R.id.theme_delete_actionbtn);

        findViewById(R.id.btn_back).setOnClickListener(v -> goBack());
        editButton.setOnClickListener(v -> setEditMode(true));
        // Toggles between selecting and clearing all; since every setEditMode resets allSelected
        // to false, the first tap after entering edit mode selects all.
        selectAllButton.setOnClickListener(v -> {
            allSelected = !allSelected;
            listView.selectAll(allSelected);
        });
        deleteButton.setOnClickListener(v -> listView.confirmDelete());
        // Runs last because it uses every view found above; the screen starts in browse mode with
        // the plain title.
        setEditMode(false);
    }

    /**
     * Shows the number of wallpapers chosen in edit mode.
     */
    public void updateSelectedCount(int count) {
        titleView.setText(String.format(getString(R.string.theme_local_action_tip), String.valueOf(count)));
    }

    /**
     * The last wallpaper was deleted: nothing is left to edit.
     */
    public void onEmpty() {
        setEditMode(false);
        // Hidden after leaving edit mode, because setEditMode(false) has just made it visible
        // again.
        editButton.setVisibility(View.GONE);
    }

    private void setEditMode(boolean edit) {
        editMode = edit;
        allSelected = false;
        listView.setEditMode(edit);
        editButton.setVisibility(edit ? View.GONE : View.VISIBLE);
        selectAllButton.setVisibility(edit ? View.VISIBLE : View.GONE);
        deleteButton.setVisibility(edit ? View.VISIBLE : View.GONE);
        if (edit) {
            updateSelectedCount(0);
        } else {
            titleView.setText(R.string.menu_oneChange);
        }
    }

    private void goBack() {
        if (editMode) {
            setEditMode(false);
        } else {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The key is consumed only in edit mode; otherwise the default back handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK && editMode) {
            setEditMode(false);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
