package com.drarorel.android.epub3.drag;

import android.view.View;

/**
 * Interface defining an object that can originate a drag. It must be attached to
 * a View.
 */
public interface DragSource {

    /**
     * This method is used to determine whether the object can be dragged.
     * 
     * @return True if the object can be dragged, false otherwise
     */
    boolean allowDrag();

    /**
     * This methods is called just to notify the View that the drop has actually
     * occurred.
     * 
     * @param restoredView
     *            The View that needs to be restored to visible
     * @param dropOk
     *            True if drop was ok, false if the view was canceled
     */
    void onDropCompleted(View restoredView, boolean dropOk);

    /**
     * When the drag starts, the Controller calls this method to give back a
     * reference to itself. It can be saved if needed.
     * 
     * @param controller
     *            The DragController currently in use
     */
    void setDragController(DragController controller);
}
