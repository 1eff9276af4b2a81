/*
 * Turns one touch gesture on the board into one move. The down position is stored, moves in
 * between are consumed and ignored, and on release the larger of the horizontal and vertical
 * travel picks the direction passed to game.move.
 */
package org.zallatec.board;

import android.view.MotionEvent;
import android.view.View;

final class SwipeListener implements View.OnTouchListener {

    float downX;
    float downY;
    float deltaX;
    float deltaY;
    float absDeltaX;
    float absDeltaY;
    final BoardView boardView;
    SwipeListener(BoardView boardView) {
        this.boardView = boardView;
    }

    public final boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                this.downX = event.getX();
                this.downY = event.getY();
                break;

            case MotionEvent.ACTION_MOVE:
                return true;

            case MotionEvent.ACTION_UP:
                this.deltaX = event.getX() - this.downX;
                this.deltaY = event.getY() - this.downY;

                this.absDeltaX = Math.abs(this.deltaX);
                this.absDeltaY = Math.abs(this.deltaY);
                float maxVal = Math.max(this.absDeltaX, this.absDeltaY);

                // A gesture whose longer axis travels 10 px or less counts as a tap and makes no
                // move.
                if (maxVal > 10.0F) {
                    int direction;

                    // The codes are 1 right, 3 left, 2 down the screen (positive y) and 0 up, and
                    // equal travel counts as vertical. A release 60 px right and 30 px down gives
                    // 1.
                    if (this.absDeltaX > this.absDeltaY) {
                        if(this.deltaX > 0.0F) {
                            direction = 1;
                        } else {
                            direction = 3;
                        }
                    } else {
                        if(this.deltaY > 0.0F) {
                            direction = 2;
                        } else {
                            direction = 0;
                        }
                    }

                    this.boardView.game.move(direction);


                }
                break;

            default:
        }

        // Returning true for every event keeps the view receiving the rest of the gesture.
        return true;
    }
}
