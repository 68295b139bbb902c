/*
 * One page of a project: a background image on disk, up to 26 elements, a title, a selection flag
 * and five gesture flags. Its image path is built from the shared project directory, folderName
 * and fileName. That path drives loading, cache removal and file deletion through BitmapCache and
 * FileUtils. addElement caps the element list, but getElements hands out the list itself.
 */
package com.torvivia.ideashow.model;

import android.graphics.Bitmap;

import com.torvivia.ideashow.ISApp;
import com.torvivia.ideashow.graphics.BitmapCache;
import com.torvivia.ideashow.util.FileUtils;

import java.util.ArrayList;

public final class Page {
    private String fileName = "";
    private String folderName = "";
    private String pageId = "";
    private ArrayList<Element> elements;
    private boolean selected = false;
    private boolean shakeGesture = false;
    private boolean rightGesture = false;
    private boolean leftGesture = false;
    private boolean upGesture = false;
    private boolean downGesture = false;

    private String title = "";

    public Page() {
        // The default id is the creation time in milliseconds as decimal text. setPageId replaces
        // it, and Project.findPageIndex matches on this value.
        pageId = String.valueOf(System.currentTimeMillis());
        elements = new ArrayList<Element>();
    }

    public final String getPageId() {
        return pageId;
    }

    /**
     * Out-of-range indexes, negatives included, are ignored without any signal.
     */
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
     * Returns false for null or when 26 elements are already present. For example, with 25
     * elements the next add succeeds and any add after it fails.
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

    public final void setShakeGesture(boolean shakeGesture) {
        this.shakeGesture = shakeGesture;
    }

    public final Bitmap loadScaledImage() {
        return BitmapCache.loadScaled(getImagePath(),
                ISApp.getInstance().screenWidth);
    }

    public final void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public final void setRightGesture(boolean rightGesture) {
        this.rightGesture = rightGesture;
    }

    /**
     * Tries the thumbnail file first and falls back to the full image when BitmapCache returns
     * null for the thumbnail.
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

    public final void setLeftGesture(boolean leftGesture) {
        this.leftGesture = leftGesture;
    }

    /**
     * Evicts the entries the loaders may have cached: the thumbnail and image paths at size 150,
     * and the image path at screen width, which is what loadScaledImage requests.
     */
    public final void clearThumbnailCache() {
        String path = getImagePath();
        BitmapCache.removeScaled(FileUtils.getThumbnailPath(path), 150);
        BitmapCache.removeScaled(path, 150);
        BitmapCache
                .removeScaled(path, ISApp.getInstance().screenWidth);
    }

    public final void setUpGesture(boolean upGesture) {
        this.upGesture = upGesture;
    }

    /**
     * Example: folderName "a" and fileName "p1" give projectDir + "a/p1.jpg"; empty names give
     * projectDir + "/.jpg".
     */
    public final String getImagePath() {
        return String.valueOf(FileUtils.projectDir) + this.folderName + "/"
                + this.fileName + ".jpg";
    }

    public final void setDownGesture(boolean downGesture) {
        this.downGesture = downGesture;
    }

    public final String getFileName() {
        return this.fileName;
    }

    public final String getFolderName() {
        return this.folderName;
    }

    /**
     * Returns the live list, so additions made through it bypass the 26-element cap.
     */
    public final ArrayList<Element> getElements() {
        return this.elements;
    }

    public final int getElementCount() {
        return this.elements.size();
    }

    public final boolean isSelected() {
        return this.selected;
    }

    public final boolean hasShakeGesture() {
        return this.shakeGesture;
    }

    public final boolean hasRightGesture() {
        return this.rightGesture;
    }

    public final boolean hasLeftGesture() {
        return this.leftGesture;
    }

    public final boolean hasUpGesture() {
        return this.upGesture;
    }

    public final boolean hasDownGesture() {
        return this.downGesture;
    }

    /**
     * Deletes only the image and thumbnail files. Cached bitmaps and the element list are
     * untouched, so clearThumbnailCache has to be called separately to drop the bitmaps.
     */
    public final void deleteFiles() {

        FileUtils.deleteFileByPath(getImagePath());
        FileUtils.deleteFileByPath(FileUtils.getThumbnailPath(getImagePath()));
    }

    public final void clearElements() {
        this.elements.clear();
    }
}
