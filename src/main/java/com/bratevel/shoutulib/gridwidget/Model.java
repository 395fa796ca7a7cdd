/*
 * Lets one cell show any item from just a cover address and a caption.
 */
package com.bratevel.shoutulib.gridwidget;

/**
 * One cell of the horizontal book strips of "my library" (reading history, recommendations): the
 * cover image's address and the name under it.
 */
public interface Model {

    String getIconRes();

    String getName();
}
