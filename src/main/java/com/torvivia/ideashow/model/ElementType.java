/*
 * Kinds an Element can have; Element starts as ET_Select.
 */
package com.torvivia.ideashow.model;

public enum ElementType {
    ET_Select,
    ET_Shake,
    ET_Left,
    ET_Right,
    ET_Up,
    ET_Down,
    ET_UnUse
}
