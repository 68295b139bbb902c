/*
 * Keeps an ordered list of up to 49 pages along with a random UUID as id, a title, cover and
 * folder names, and the counter lastIndex. Pages are found by id with findPageIndex and removed by
 * index, which also deletes their files. The folder path on disk is built from projectId, not
 * folderName, matching the directory ProjectManager.addProject creates.
 */
package com.torvivia.ideashow.model;

import com.torvivia.ideashow.util.StringUtils;
import com.torvivia.ideashow.util.FileUtils;

import java.util.ArrayList;
import java.util.UUID;

/**
 * A project: its ordered pages plus the last page number, which addPage bumps.
 */
public final class Project {
    private String coverName = "";
    private String folderName = "";
    private ArrayList<Page> pages;
    private String projectId = "";
    private String title = "";
    /**
     * Starts at 1 and rises by one with each successful addPage; removePage never lowers it.
     */
    private int lastIndex = 1;

    public Project() {
        this.lastIndex = 1;
        this.projectId = UUID.randomUUID().toString();
        this.pages = new ArrayList<Page>();
    }

    public final String getProjectId() {
        return this.projectId;
    }

    public final void setLastIndex(int lastIndex) {
        this.lastIndex = lastIndex;
    }

    public final void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    /**
     * At most 49 pages. Unlike appendPage this also increments lastIndex, so use appendPage when
     * rebuilding without counting as a change.
     */
    public final boolean addPage(Page page) {
        if (page == null || this.pages.size() >= 49) {
            return false;
        }
        this.lastIndex++;
        this.pages.add(page);
        return true;
    }

    public final String getTitle() {
        return this.title;
    }

    /**
     * Out-of-range indexes are ignored. Files are deleted before the page leaves the list, so if
     * deleteFiles throws, the stack trace is printed and the page stays.
     */
    public final void removePage(int index) {

        if (index >= 0 && index < this.pages.size()) {
            try {
                this.pages.get(index).deleteFiles();
                this.pages.remove(index);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    /**
     * Same 49-page limit as addPage, but lastIndex is left unchanged.
     */
    public final boolean appendPage(Page page) {
        if (page == null || this.pages.size() >= 49) {
            return false;
        }
        this.pages.add(page);
        return true;
    }

    public final String getCoverName() {
        return this.coverName;
    }

    public final void setCoverName(String coverName) {
        this.coverName = coverName;
    }

    public final String getFolderName() {
        return this.folderName;
    }

    public final void setFolderName(String folderName) {
        this.folderName = folderName;
    }

    public final int getLastIndex() {
        return this.lastIndex;
    }

    /**
     * Blank ids give -1. Otherwise a linear scan returns the first page whose id matches, so with
     * duplicate ids the earlier page wins.
     */
    public final int findPageIndex(String pageId) {
        if (StringUtils.isBlank(pageId)) {
            return -1;
        }
        for (int i = 0; i < this.pages.size(); i++) {
            if (pageId.equals(this.pages.get(i).getPageId())) {
                return i;
            }
        }
        return -1;
    }

    public final String getFolderPath() {
        return String.valueOf(FileUtils.projectDir) + this.projectId;
    }

    /**
     * Live list: adding through it skips both the 49-page limit and lastIndex.
     */
    public final ArrayList<Page> getPages() {
        return this.pages;
    }

    public final int getPageCount() {
        return this.pages.size();
    }

    /**
     * Only empties each page's element list; the pages themselves, their files and lastIndex all
     * remain.
     */
    public final void clearPages() {
        for (int i = 0; i < this.pages.size(); i++) {
            this.pages.get(i).clearElements();
        }
    }
}
