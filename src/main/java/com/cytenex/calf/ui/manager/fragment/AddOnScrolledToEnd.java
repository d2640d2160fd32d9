/*
 * Adds a RecyclerView scroll listener that calls a callback when the list nears the end of its
 * loaded items, for endless paging. The generic invoke casts its arguments and delegates to the
 * typed one. The listener keeps a loading flag and the last item count, so the callback fires once
 * per page until the count grows.
 */
package com.cytenex.calf.ui.manager.fragment;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

// Calls onScrolledToEnd once the list is scrolled close to its last loaded item.
final class AddOnScrolledToEnd extends Lambda implements Function2 {
   final LinearLayoutManager layoutManager;

   AddOnScrolledToEnd(LinearLayoutManager layoutManager) {
      // Arity 2 matches the two arguments invoke takes.
      super(2);
      this.layoutManager = layoutManager;
   }

   @Override
   public Object invoke(Object recyclerView, Object onScrolledToEnd) {
      this.invoke((RecyclerView) recyclerView, (Function0<Unit>) onScrolledToEnd);
      return Unit.INSTANCE;
   }

   public final void invoke(RecyclerView recyclerView, final Function0<Unit> onScrolledToEnd) {
      recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
         private int previousTotal;
         private int visibleThreshold = 5;
         // Starts true, so nothing fires until the first page raises the item count above zero.
         private boolean loading = true;

         public final int getVisibleThreshold() {
            return this.visibleThreshold;
         }

         @Override
         public void onScrollStateChanged(RecyclerView view, int newState) {
            LinearLayoutManager manager = AddOnScrolledToEnd.this.layoutManager;
            int visibleItemCount = manager.getChildCount();
            int totalItemCount = manager.getItemCount();
            int firstVisibleItem = manager.findFirstVisibleItemPosition();
            // a grown item count means the previous page has arrived
            if(this.loading && totalItemCount > this.previousTotal) {
               this.loading = false;
               this.previousTotal = totalItemCount;
            }

            // Example: with 20 items, 6 on screen and the first visible at position 10, 20 - 6 =
            // 14 is at most 10 + 5 = 15, so the callback fires.
            if(!this.loading && totalItemCount - visibleItemCount <= firstVisibleItem + this.visibleThreshold) {
               onScrolledToEnd.invoke();
               this.loading = true;
            }

         }

         public final void setVisibleThreshold(int visibleThreshold) {
            this.visibleThreshold = visibleThreshold;
         }
      });
   }
}
