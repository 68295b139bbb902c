package com.torvivia.ideashow.model;

import android.graphics.Bitmap;

import com.torvivia.ideashow.ISApp;
import com.torvivia.ideashow.graphics.BitmapCache;
import com.torvivia.ideashow.util.FileUtils;

import java.util.ArrayList;

/**
 * One page of a project, backed by a jpg under the project directory plus its element list.
 */
public final class Page {
    private String fileName = "";
    private String folderName = "";
    private String pageId = "";
    private ArrayList<Element> elements;
    private boolean selected = false;
    private boolean locked = false;
    private boolean hidden = false;
    private boolean completed = false;
    private boolean modified = false;
    private boolean deleted = false;

    private String title = "";

    /**
     * A millisecond-time id, so pages made within one millisecond share an id and findPageIndex
     * returns only the first.
     */
    public Page() {
        pageId = String.valueOf(System.currentTimeMillis());
        elements = new ArrayList<Element>();
    }

    public final String getPageId() {
        return pageId;
    }

    public final void removeElement(int index) {

        if (index >= 0 && index < elements.size()) {
            elements.remove(index);
        }
    }

    public final void setPageId(String pageId) {
        this.pageId = pageId;
    }

    public final void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * At most 26 elements per page. A null element or a full page returns false.
     */
    public final boolean addElement(Element element) {
        if (element == null || elements.size() >= 26) {
            return false;
        }
        elements.add(element);
        return true;
    }

    public final String getTitle() {
        return this.title;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final void setLocked(boolean locked) {
        this.locked = locked;
    }

    /**
     * Scales to the current screen width; clearThumbnailCache evicts the entry under that same
     * width.
     */
    public final Bitmap loadScaledImage() {
        return BitmapCache.loadScaled(getImagePath(),
                ISApp.getInstance().screenWidth);
    }

    public final void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public final void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    /**
     * Tries the separate thumbnail file first and falls back to the full image when that load
     * returns null.
     */
    public final Bitmap loadThumbnail() {
        String path = getImagePath();
        Bitmap bitmap = BitmapCache.loadThumbnail(FileUtils
                .getThumbnailPath(path));
        if (bitmap == null) {
            bitmap = BitmapCache.loadThumbnail(path);
        }
        return bitmap;
    }

    public final void setFolderName(String folderName) {
        this.folderName = folderName;
    }

    public final void setCompleted(boolean completed) {
        this.completed = completed;
    }

    /**
     * Evicts every cache key the load methods can create: the thumbnail and the full image at
     * width 150, and the full image at screen width.
     */
    public final void clearThumbnailCache() {
        String path = getImagePath();
        BitmapCache.removeScaled(FileUtils.getThumbnailPath(path), 150);
        BitmapCache.removeScaled(path, 150);
        BitmapCache
                .removeScaled(path, ISApp.getInstance().screenWidth);
    }

    public final void setModified(boolean modified) {
        this.modified = modified;
    }

    /**
     * For example, folder "p1" and file "a" give projectDir + "p1/a.jpg". Note that folderName is
     * used here, not the project id.
     */
    public final String getImagePath() {
        return String.valueOf(FileUtils.projectDir) + this.folderName + "/"
                + this.fileName + ".jpg";
    }

    public final void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    public final String getFileName() {
        return this.fileName;
    }

    public final String getFolderName() {
        return this.folderName;
    }

    public final ArrayList<Element> getElements() {
        return this.elements;
    }

    public final int getElementCount() {
        return this.elements.size();
    }

    public final boolean isSelected() {
        return this.selected;
    }

    public final boolean isLocked() {
        return this.locked;
    }

    public final boolean isHidden() {
        return this.hidden;
    }

    public final boolean isCompleted() {
        return this.completed;
    }

    public final boolean isModified() {
        return this.modified;
    }

    public final boolean isDeleted() {
        return this.deleted;
    }

    /**
     * Removes both the image and its thumbnail file; the element list is untouched.
     */
    public final void deleteFiles() {

        FileUtils.deleteFileByPath(getImagePath());
        FileUtils.deleteFileByPath(FileUtils.getThumbnailPath(getImagePath()));
    }

    public final void clearElements() {
        this.elements.clear();
    }
}
