/*
 * Plain value holder for one page element. Setters store values with no checks, so negative
 * positions, zero sizes or null strings pass through. Page keeps up to 26 of these in its element
 * list.
 */
package com.torvivia.ideashow.model;

/**
 * One placed item on a page, with position, size, image, linked page and type; empty strings stand
 * for no image or link.
 */
public final class Element {
    private int height;
    /**
     * Replaced in the constructor by the creation time in milliseconds as decimal text. Two
     * elements built in the same millisecond therefore start with equal ids until setId changes
     * one of them.
     */
    private String id = "";
    private String imageName = "";
    private int left;
    private String linkPageId = "";
    /**
     * New elements start as ET_Select until setType changes them.
     */
    private ElementType type = ElementType.ET_Select;
    private int top;
    private int width;

    public Element() {
        this.id = String.valueOf(System.currentTimeMillis());
    }

    public final String getId() {
        return this.id;
    }

    public final void setLeft(int left) {
        this.left = left;
    }

    public final void setType(ElementType type) {
        this.type = type;
    }

    public final void setId(String id) {
        this.id = id;
    }

    public final ElementType getType() {
        return this.type;
    }

    public final void setTop(int top) {
        this.top = top;
    }

    public final void setImageName(String imageName) {
        this.imageName = imageName;
    }

    public final int getLeft() {
        return this.left;
    }

    public final void setWidth(int width) {
        this.width = width;
    }

    public final void setLinkPageId(String linkPageId) {
        this.linkPageId = linkPageId;
    }

    public final int getTop() {
        return this.top;
    }

    public final void setHeight(int height) {
        this.height = height;
    }

    public final int getWidth() {
        return this.width;
    }

    public final int getHeight() {
        return this.height;
    }

    public final String getImageName() {
        return this.imageName;
    }

    public final String getLinkPageId() {
        return this.linkPageId;
    }
}
