package com.drarorel.android.epub3.drag;

/**
 * Interface for objects that wants to listen to drag events.
 */
public interface DragListener {

    /**
     * Called when a drag begins.
     * 
     * @param source
     *            The source of the drag
     * @param info
     *            The data associated with the object that is being dragged
     * @param dragBehavior
     *            The drag behavior
     */
    void onDragStart(DragSource source, Object info, DragController.DragBehavior dragBehavior);

    /**
     * Called repeatedly as the drag view is moved around to find drop targets.
     * 
     * @param x
     *            Coordinate of the touch point on the screen
     * @param y
     *            Coordinate of the touch point on the screen
     */
    void onDragMove(int x, int y);

    /**
     * Called when the drag ends. Note that the drag could have ended as a
     * result of a drop or not. See the event {@link DragSource#onDropCompleted}
     * for more information.
     */
    void onDragEnd();
}
