/*
 * Requests a fresh layout pass on the board view; onSizeChanged posts it with a 10 ms delay.
 */
package org.zallatec.board;

final class RelayoutTask implements Runnable {
   final BoardView view;

   RelayoutTask(BoardView view) {
      this.view = view;
   }

   @Override
   public final void run() {
      this.view.requestLayout();
   }
}
