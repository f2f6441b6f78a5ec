/*
 * Holds a category's id, name and a list of member items that callers fill through the list
 * getItems returns.
 */
package com.nd.hilauncherdev.launcher.appsdb;

import java.util.ArrayList;
import java.util.List;

public class AppCategory {
    private int id = -1;
    private String name;

    /**
     * Raw list, created empty by both constructors; getItems hands out this same instance rather
     * than a copy.
     */
    private List items;

    private boolean flagged = false;

    public AppCategory(int id, String name) {
        this.id = id;
        this.name = name;
        this.items = new ArrayList();
        flagged = false;
    }

    public AppCategory(int id, String name, boolean flagged) {
        this.id = id;
        this.name = name;
        this.items = new ArrayList();
        this.flagged = flagged;
    }

    public String getName() {
        return name;
    }

    public List getItems() {
        return items;
    }

    public int getId() {
        return id;
    }
}
